/*
 * Stand-in for FlycoDialog's BasePopup: a popup under its anchor view. Its view comes from
 * onCreatePopupView, once; setUiBeforShow runs on every show.
 */
package com.flyco.dialog.widget.popup.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.flyco.animation.BaseAnimatorSet;

@SuppressWarnings("unchecked")
public abstract class BasePopup<T extends BasePopup<T>> extends Dialog {
    protected Context mContext;
    private View anchorView;
    private View popupView;
    private int gravity = Gravity.BOTTOM;
    private float xOffset;
    private float yOffset;
    private boolean dimEnabled;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;

    public BasePopup(Context context) {
        super(context);
        mContext = context;
    }

    public abstract View onCreatePopupView();

    public abstract void setUiBeforShow();

    public T anchorView(View anchorView) {
        this.anchorView = anchorView;
        return (T) this;
    }

    public T gravity(int gravity) {
        this.gravity = gravity;
        return (T) this;
    }

    public T offset(float xOffset, float yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return (T) this;
    }

    public T dimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return (T) this;
    }

    public T showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return (T) this;
    }

    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return (T) this;
    }

    @Override
    public void show() {
        if (popupView == null) {
            popupView = onCreatePopupView();
            setContentView(popupView);
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = (int) xOffset;
        params.y = (int) yOffset;
        if (anchorView != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            params.y += gravity == Gravity.TOP ? location[1] : location[1] + anchorView.getHeight();
        }
        getWindow().setAttributes(params);
        if (dimEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setUiBeforShow();
        super.show();
        if (showAnim != null) showAnim.playOn(popupView, null);
    }

    /**
     * Plays the exit animation, then closes.
     */
    @Override
    public void dismiss() {
        if (dismissAnim != null && isShowing()) {
            dismissAnim.playOn(popupView, new Runnable() {
                @Override
                public void run() {
                    BasePopup.super.dismiss();
                }
            });
        } else {
            super.dismiss();
        }
    }
}
