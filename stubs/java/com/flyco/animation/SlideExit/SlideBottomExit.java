/*
 * Stand-in for FlycoAnimation's SlideBottomExit: slides the view out downwards.
 */
package com.flyco.animation.SlideExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideBottomExit extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        float height = 250 * view.getContext().getResources().getDisplayMetrics().density;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0, height),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0));
    }
}
