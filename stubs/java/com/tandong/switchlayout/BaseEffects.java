/*
 * Stand-in for SwitchLayout's BaseEffects: the interpolators of its animations.
 */
package com.tandong.switchlayout;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class BaseEffects {
    public static Interpolator getMoreSlowEffect() {
        return new DecelerateInterpolator(2.5f);
    }
}
