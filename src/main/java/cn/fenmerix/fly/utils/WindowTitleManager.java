/*
 * Wraps the activity's layout in a vertical column under an inflated title bar. It hands out the
 * bar's back, title and right-hand views for callers to fill.
 */
package cn.fenmerix.fly.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenmerix.fly.R;

/**
 * Puts a title bar (back arrow, title, right-hand text) above the screen's content. Build it
 * after setContentView.
 */
public class WindowTitleManager {
    private final Activity activity;
    private final View bar;

    public WindowTitleManager(Activity activity) {
        this.activity = activity;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of the content frame is the screen's own layout, which is why
        // setContentView must come first.
        View page = content.getChildAt(0);
        content.removeView(page);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // Inflating with the column as parent, but without attaching, keeps the layout params set
        // in the bar's XML.
        bar = LayoutInflater.from(activity).inflate(R.layout.window_title, column, false);
        column.addView(bar);
        // Height 0 with weight 1 gives the page all the height left below the bar, whatever the
        // bar's size.
        column.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(column);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Each getter looks its view up in the bar again on every call.
     */
    public ImageView getBack() {
        return (ImageView) bar.findViewById(R.id.window_back);
    }

    public TextView getTitle() {
        return (TextView) bar.findViewById(R.id.window_title);
    }

    public TextView getRight() {
        return (TextView) bar.findViewById(R.id.window_right);
    }
}
