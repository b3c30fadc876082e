/*
 * Stand-in for ShapeLoadingDialog (com.mingle.widget), which no registry serves: a loading dialog
 * with a spinner and a text, in its old constructor-and-setter form.
 */
package com.mingle.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ShapeLoadingDialog {
    private final Dialog dialog;
    private final LinearLayout box;
    private final TextView text;

    public ShapeLoadingDialog(Context context) {
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // A plain ProgressBar takes the place of the library's animated bouncing shape.
        box.addView(new ProgressBar(context));
        text = new TextView(context);
        box.addView(text);
        dialog = new Dialog(context);
        dialog.setContentView(box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setLoadingText(CharSequence loadingText) {
        text.setText(loadingText);
    }

    public void setBackground(int color) {
        box.setBackgroundColor(color);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
