/*
 * Creates a view for every adapter item at once, without recycling, and lines them up left to
 * right. A horizontal drag moves the row by changing offset and laying out again. Data changes
 * reach the list through the registered observer, which rebuilds every child. Measuring gives each
 * child its natural size and takes the tallest child as the row height.
 */
package cn.fenmerix.fly.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row that scrolls sideways by dragging.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int offset;
    private float lastX;
    /**
     * Registered on the current adapter, so notifyDataSetChanged rebuilds all children.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first so its changes no longer rebuild this list; the
        // new adapter must not be null, since the observer is registered on it.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    private void fill() {
        // addViewInLayout skips a layout request per child, and the single requestLayout after the
        // loop covers them all; getView always gets null, so each child is built anew.
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            addViewInLayout(child, -1, params == null ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) : params, true);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED lets each child take the size it wants, so wide rows are not squeezed to
            // the view's width.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The width fills whatever the parent allows; the height is the tallest child, within the
        // parent's limit.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children start offset pixels left of the view's edge, so with offset 50 the first
        // child's left edge sits at -50.
        int x = -offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) lastX = ev.getX();
        // The list takes over the gesture only when a move strays more than 10 px sideways from
        // the down point, so taps still reach the children.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // content is the full row width: the last child's right edge plus the offset already
            // applied.
            int content = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + offset;
            // The offset is clamped between 0 and content minus view width: 1500 px of items in a
            // 1000 px view can scroll 0 to 500, and a row narrower than the view cannot scroll at
            // all.
            offset = Math.max(0, Math.min(offset + (int) (lastX - ev.getX()), Math.max(0, content - getWidth())));
            lastX = ev.getX();
            requestLayout();
        }
        // Returning true keeps the gesture, so later moves keep arriving here.
        return true;
    }
}
