package cn.fenmerix.fly.widget;

import android.view.View;

/**
 * Page events of MyLayoutManager.
 */
public interface OnViewPagerListener {
    /** The first page is laid out. */
    void onInitComplete(View view);

    /** position came to rest on screen; isBottom when it is the last one. */
    void onPageSelected(int position, boolean isBottom, View view);

    /** position left the screen; isNext when the list moved forward. */
    void onPageRelease(boolean isNext, int position, View view);
}
