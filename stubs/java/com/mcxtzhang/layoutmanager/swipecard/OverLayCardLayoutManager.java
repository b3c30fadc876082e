/*
 * Stand-in for the swipe-card layout manager: the last MAX_SHOW_COUNT items stacked in the
 * middle, the last item on top, each one below smaller and lower.
 */
package com.mcxtzhang.layoutmanager.swipecard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class OverLayCardLayoutManager extends RecyclerView.LayoutManager {
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        int first = Math.max(0, count - CardConfig.MAX_SHOW_COUNT);
        for (int position = first; position < count; position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = (getWidth() - getDecoratedMeasuredWidth(view)) / 2;
            int top = (getHeight() - getDecoratedMeasuredHeight(view)) / 2;
            layoutDecoratedWithMargins(view, left, top, left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
            // Level 0 is the top card; after initConfig, level 2 gets scale 0.9 and sits 30dp
            // lower. Unlike the library's manager, the deepest shown card here also takes a full
            // step.
            int level = count - position - 1;
            view.setScaleX(1 - CardConfig.SCALE_GAP * level);
            view.setScaleY(1 - CardConfig.SCALE_GAP * level);
            view.setTranslationY(CardConfig.TRANS_Y_GAP * level);
        }
    }
}
