/*
 * A linear layout manager that snaps to one item at a time through a PagerSnapHelper and reports
 * page events to an OnViewPagerListener. It reports the first laid-out child once, the snapped
 * item whenever scrolling stops, and each child that detaches, with a direction taken from the
 * last scroll delta. Scrolling can be switched off in both directions.
 */
package cn.fenmerix.fly.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shows one full-screen page at a time and reports the pages that arrive and leave.
 */
public class MyLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    private boolean scrollEnabled = true;
    /**
     * Set on the first report, so onInitComplete fires once per instance across all later layouts.
     */
    private boolean initDone;
    /**
     * The last delta passed to a scroll method; a positive value means moving toward later items,
     * and it decides isNext when a child leaves.
     */
    private int drift;

    public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Both the snap helper and the detach listener need the RecyclerView, which the manager
        // only gets here.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // If the listener is set after the first layout, the report waits for the next completed
        // layout.
        if (!initDone && listener != null && getChildCount() > 0) {
            initDone = true;
            listener.onInitComplete(getChildAt(0));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            View view = snapHelper.findSnapView(this);
            if (view != null) {
                int position = getPosition(view);
                // isBottom is true only for the last adapter position: position 9 of 10 items.
                listener.onPageSelected(position, position == getItemCount() - 1, view);
            }
        }
    }

    @Override
    public boolean canScrollVertically() {
        // While disabled, returning false stops the list from scrolling in that direction.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (listener != null) {
            // A drift of 0, as before any scroll, counts as moving forward.
            listener.onPageRelease(drift >= 0, getPosition(view), view);
        }
    }
}
