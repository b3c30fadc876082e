/*
 * An ItemTouchHelper callback for a card stack. Drag moves are refused. When a card is swiped
 * away, its bean is moved within the list the callback was given and the adapter is redrawn. While
 * a swipe is in progress, the cards beneath are rescaled and shifted by how far the moving card
 * has travelled.
 */
package cn.fenmerix.fly.widget;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import cn.fenmerix.fly.adapter.IndexCardAdapter;
import cn.fenmerix.fly.entitty.IndexInfo;

import com.mcxtzhang.layoutmanager.swipecard.CardConfig;

import java.util.ArrayList;

/**
 * Swiping the top card of the home stack puts it at the bottom of the stack; while it moves, the
 * cards under it grow toward their next place.
 */
public class FlyCallback extends ItemTouchHelper.SimpleCallback {
    private final IndexCardAdapter adapter;
    private final ArrayList<IndexInfo.PlaceholderListBean> datas;

    public FlyCallback(int dragDirs, int swipeDirs, RecyclerView recyclerView, IndexCardAdapter adapter,
                       ArrayList<IndexInfo.PlaceholderListBean> datas) {
        super(dragDirs, swipeDirs);
        this.adapter = adapter;
        this.datas = datas;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses every drag move, so only swipes take effect.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swiped bean is taken out at its layout position and reinserted at index 0. The whole
        // list is rebound because the removal and the insert both shift other positions.
        IndexInfo.PlaceholderListBean top = datas.remove(viewHolder.getLayoutPosition());
        datas.add(0, top);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // fraction is the drag distance over half the list's width, capped at 1: a 300 px swipe on
        // a 1080 px wide list gives 300 / 540, about 0.56.
        float fraction = Math.min(1f, (float) Math.sqrt(dX * dX + dY * dY) / (recyclerView.getWidth() * 0.5f));
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count - 1; i++) {
            // The last child is left alone; level is how far child i lies before it, 1 for the
            // child next to it.
            int level = count - i - 1;
            // At fraction 0 a card at level 2 is scaled 1 - 2 SCALE_GAP; at fraction 1 it reaches
            // 1 - SCALE_GAP, the size of level 1. Its Y offset likewise shrinks by one
            // TRANS_Y_GAP.
            float scale = 1 - CardConfig.SCALE_GAP * level + fraction * CardConfig.SCALE_GAP;
            recyclerView.getChildAt(i).setScaleX(scale);
            recyclerView.getChildAt(i).setScaleY(scale);
            recyclerView.getChildAt(i).setTranslationY(CardConfig.TRANS_Y_GAP * level - fraction * CardConfig.TRANS_Y_GAP);
        }
    }
}
