/*
 * Adds a timed horizontal scroll by animating scrollX.
 */
package cn.fenmerix.fly.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scrolls to (x, y) over duration milliseconds.
     */
    public void smoothScrollToSlow(int x, int y, int duration) {
        // The animator sets scrollX on every frame, going from the current position to x.
        ObjectAnimator scroll = ObjectAnimator.ofInt(this, "scrollX", x);
        scroll.setDuration(duration);
        scroll.start();
        // The vertical position jumps at once and is not animated.
        setScrollY(y);
    }
}
