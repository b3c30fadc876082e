package cn.fenmerix.fly.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class TitleHelper {

    /**
     * The title, and a back arrow that closes the screen.
     */
    public static void simpleTitle(final WindowTitleManager manager, String title) {
        manager.getTitle().setText(title);
        manager.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.getActivity().finish();
            }
        });
    }

    /**
     * A title with a back arrow and a text button on the right; returns that button.
     */
    public static TextView TextTitle(Activity activity, String rightText, String title, View.OnClickListener listener) {
        return textTitle(activity, rightText, title, listener, true);
    }

    /**
     * The same as TextTitle, without the back arrow.
     */
    public static TextView TextTitleNoBack(Activity activity, String rightText, String title, View.OnClickListener listener) {
        return textTitle(activity, rightText, title, listener, false);
    }

    private static TextView textTitle(Activity activity, String rightText, String title, View.OnClickListener listener, boolean back) {
        WindowTitleManager manager = new WindowTitleManager(activity);
        simpleTitle(manager, title);
        if (!back) {
            manager.getBack().setVisibility(View.GONE);
        }
        TextView right = manager.getRight();
        right.setText(rightText);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(listener);
        return right;
    }
}
