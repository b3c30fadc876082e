/*
 * Stand-in for SwitchLayout: slides a screen's content in from, or out to, the bottom; with
 * isCloseActivity the screen closes once the slide is over.
 */
package com.tandong.switchlayout;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public class SwitchLayout {
    public static void getSlideFromBottom(Activity activity, boolean isCloseActivity, Interpolator interpolator) {
        slide(activity, isCloseActivity, interpolator, 1f, 0f);
    }

    public static void getSlideToBottom(Activity activity, boolean isCloseActivity, Interpolator interpolator) {
        slide(activity, isCloseActivity, interpolator, 0f, 1f);
    }

    private static void slide(final Activity activity, final boolean isCloseActivity, Interpolator interpolator, float from, float to) {
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        slide.setDuration(500);
        slide.setFillAfter(true);
        if (interpolator != null) slide.setInterpolator(interpolator);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isCloseActivity) activity.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        View content = activity.findViewById(android.R.id.content);
        content.startAnimation(slide);
    }
}
