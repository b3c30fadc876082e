/*
 * Records the Y of each touch-down before normal scroll handling, so other code can compare later
 * positions against it through getmFirstY.
 */
package cn.fenmerix.fly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that remembers where the current touch went down.
 */
public class MyScrollView extends ScrollView {
    private float mFirstY;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded in dispatch, so the value is set even when a child takes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mFirstY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public float getmFirstY() {
        return mFirstY;
    }
}
