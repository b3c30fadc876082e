/*
 * RecyclerView adapter for full-height home page cards. Each card is sized to the screen height
 * minus 251dp and shows its image and a page label "n/total". Before storing, the constructor and
 * addAll number each item from 1 in the order received, then reverse the list, so the first card
 * shown carries the highest number. Clicks go to the listener set through setOnItemClickListener,
 * which is handed to holders at creation.
 */
package cn.fenmerix.fly.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.entitty.IndexInfo;
import cn.fenmerix.fly.utils.PicassoUtil;
import cn.fenmerix.fly.utils.ScreenTools;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 首页卡片适配器
 */
public class IndexCardAdapter extends RecyclerView.Adapter<IndexCardAdapter.ViewHolder> {
    public ArrayList<IndexInfo.PlaceholderListBean> datas = null;
    public Activity act;

    public IndexCardAdapter(Activity act, ArrayList<IndexInfo.PlaceholderListBean> result) {
        if (result == null) {
            datas = new ArrayList<>();
        } else {
            // Example: items A, B, C get pages 1, 2, 3; after reversing, the list is C, B, A, and
            // the labels read 3/3, 2/3, 1/3.
            for (int i = 0; i < result.size(); i++) {
                result.get(i).setPage("" + (i + 1));
            }
            // The reversal reorders the caller's list in place, and that list becomes datas.
            Collections.reverse(result);
            datas = result;
        }

        this.act = act;
    }

    private MyItemClickListener mItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_index_card, viewGroup,
                false);
        return new ViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;

        ViewGroup.LayoutParams params = viewHolder.cardView.getLayoutParams();
        // Height depends only on the screen. Example: if dp2px returns 753 for 251dp, a
        // 1920-pixel-high screen gives 1167-pixel cards.
        params.height = screenHeight - ScreenTools.dp2px(act, 251.0F);
        viewHolder.cardView.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Makes the VR image fill its parent again on every bind.
        viewHolder.imgVr.setLayoutParams(params1);

        IndexInfo.PlaceholderListBean item = datas.get(i);
        PicassoUtil.display(act, item.getImg_url(), viewHolder.img, R.drawable.mr_default_big);
        // The total is the current list size, so it is recomputed whenever rows are added or
        // replaced.
        viewHolder.tvPage.setText(item.getPage() + "/" + datas.size());
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * 替换全部数据
     */
    public void addAll(ArrayList<IndexInfo.PlaceholderListBean> result) {
        // Clears first, then numbers and reverses the new items exactly as the constructor does.
        datas.clear();
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                result.get(i).setPage("" + (i + 1));
            }
            Collections.reverse(result);
            datas.addAll(result);
        }
        notifyDataSetChanged();
    }


    /**
     * Appends without numbering or reversing, so appended items keep whatever page value they
     * already carry.
     */
    public void addItem(ArrayList<IndexInfo.PlaceholderListBean> items) {
        for (IndexInfo.PlaceholderListBean item : items) {
            datas.add(item);
        }
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private MyItemClickListener mListener;
        private ImageView img;
        private ImageView imgVr;
        private CardView cardView;
        private TextView tvPage;

        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);
            mListener = listener;
            img = (ImageView) v.findViewById(R.id.img);
            v.setOnClickListener(this);
            imgVr = (ImageView) v.findViewById(R.id.img_vr);
            cardView = (CardView) v.findViewById(R.id.cardView);
            tvPage = (TextView) v.findViewById(R.id.tv_page);
        }

        /**
         * Item的点击事件
         */
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
