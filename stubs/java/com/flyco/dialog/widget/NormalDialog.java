/*
 * Stand-in for FlycoDialog's NormalDialog: a title, a text and two buttons, "取消" on the left and
 * "确定" on the right, each calling its listener; STYLE_TWO centres the title.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    public static final int STYLE_TWO = 1;
    private final LinearLayout root;
    private final TextView title;
    private final TextView content;
    private final Button left;
    private final Button right;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;

    public NormalDialog(Context context) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        content = new TextView(context);
        content.setPadding(0, padding, 0, padding);
        LinearLayout buttons = new LinearLayout(context);
        left = new Button(context);
        left.setText("取消");
        right = new Button(context);
        right.setText("确定");
        buttons.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(title);
        root.addView(content);
        root.addView(buttons);
        setContentView(root);
    }

    public NormalDialog content(String text) {
        content.setText(text);
        return this;
    }

    public NormalDialog title(String text) {
        title.setText(text);
        return this;
    }

    public NormalDialog titleTextColor(int color) {
        title.setTextColor(color);
        return this;
    }

    public NormalDialog style(int style) {
        title.setGravity(style == STYLE_TWO ? Gravity.CENTER : Gravity.START);
        content.setGravity(style == STYLE_TWO ? Gravity.CENTER : Gravity.START);
        return this;
    }

    public NormalDialog titleTextSize(float size) {
        title.setTextSize(size);
        return this;
    }

    public NormalDialog showAnim(BaseAnimatorSet anim) {
        showAnim = anim;
        return this;
    }

    public NormalDialog dismissAnim(BaseAnimatorSet anim) {
        dismissAnim = anim;
        return this;
    }

    /**
     * A button given no listener does nothing when tapped here, while the library's dialog
     * dismisses itself on such a click.
     */
    public void setOnBtnClickL(final OnBtnClickL... listeners) {
        Button[] buttons = {left, right};
        for (int i = 0; i < buttons.length && i < listeners.length; i++) {
            final OnBtnClickL listener = listeners[i];
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBtnClick();
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        if (showAnim != null) showAnim.playOn(root, null);
    }

    /**
     * Plays the exit animation, then closes.
     */
    @Override
    public void dismiss() {
        if (dismissAnim != null && isShowing()) {
            dismissAnim.playOn(root, new Runnable() {
                @Override
                public void run() {
                    NormalDialog.super.dismiss();
                }
            });
        } else {
            super.dismiss();
        }
    }
}
