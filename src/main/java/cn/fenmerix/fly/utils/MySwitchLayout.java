/*
 * Plays a scale-up entry animation on an activity's content view and can finish the activity when
 * the animation ends. A caller may register an AnimationListener beforehand through
 * setAnimListener. ScaleBig takes that listener for this one animation and clears the static slot,
 * so the listener is used once and not carried into the next call.
 */
package cn.fenmerix.fly.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

/**
 * Screen enter animations; the listener set before an animation starts gets its callbacks.
 */
public class MySwitchLayout {
    private static Animation.AnimationListener animListener;

    public static void setAnimListener(Animation.AnimationListener listener) {
        animListener = listener;
    }

    /**
     * Grows the screen from its centre. With isCloseActivity the screen closes once it is over.
     */
    public static void ScaleBig(final Activity activity, final boolean isCloseActivity, Interpolator interpolator) {
        // Scales both axes from 20% to full size, pivoting at the view's centre.
        ScaleAnimation scale = new ScaleAnimation(0.2f, 1f, 0.2f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        // A null interpolator means decelerate.
        scale.setInterpolator(interpolator == null ? new DecelerateInterpolator() : interpolator);
        final Animation.AnimationListener listener = animListener;
        animListener = null;
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The caller's listener hears the end before the activity is finished.
                if (listener != null) listener.onAnimationEnd(animation);
                if (isCloseActivity && !activity.isFinishing()) activity.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) listener.onAnimationRepeat(animation);
            }
        });
        // android.R.id.content is the window's content frame, so the whole layout set by
        // setContentView animates.
        View content = activity.findViewById(android.R.id.content);
        content.startAnimation(scale);
    }
}
