/*
 * RecyclerView adapter for a list of recommended shops. Each row shows the shop image in rounded
 * form through PicassoUtil, and shows the VR badge only when vr_status is 2. The constructor keeps
 * the list it is given, or a new empty one for null. addAll replaces its contents and addItem
 * appends to it, and both then trigger a full notifyDataSetChanged. Row clicks reach the listener
 * set through setOnItemClickListener, which is passed to holders when they are created.
 */
package cn.fenmerix.fly.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.entitty.IndexInfo;
import cn.fenmerix.fly.utils.PicassoUtil;

import java.util.ArrayList;

/**
 * 热门店铺
 */
public class HotShopAdapter extends
        RecyclerView.Adapter<HotShopAdapter.ViewHolder> {
    /**
     * Backing list; the constructor stores the caller's list itself, so addAll and addItem change
     * that same list.
     */
    public ArrayList<IndexInfo.RecommendVrListBean> datas = null;
    public Context act;

    public HotShopAdapter(Activity act, ArrayList<IndexInfo.RecommendVrListBean> result) {
        if (result == null) {
            datas = new ArrayList<>();
        } else {
            datas = result;
        }
        this.act = act;
    }

    /**
     * Read only in onCreateViewHolder, so set it before rows are created; holders made earlier
     * keep the value they received.
     */
    private MyItemClickListener mItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hot_shop, viewGroup,
                false);
        return new ViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        IndexInfo.RecommendVrListBean item = datas.get(i);
        PicassoUtil.displayRound(act, item.getImg_url(), viewHolder.img, R.drawable.mr_default_big);
        //VR店铺显示VR标识
        if (2 == item.getVr_status()) {
            viewHolder.imgVr.setVisibility(View.VISIBLE);
        } else {
            // Holders are reused, so the badge must be hidden explicitly for non-VR shops or a
            // recycled row could still show it.
            viewHolder.imgVr.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * 替换全部数据
     */
    public void addAll(ArrayList<IndexInfo.RecommendVrListBean> result) {
        datas.clear();
        if (result != null && result.size() > 0) {
            datas.addAll(result);
        }
        notifyDataSetChanged();
    }


    /**
     * Appends without clearing; items must not be null, since the loop iterates it directly.
     */
    public void addItem(ArrayList<IndexInfo.RecommendVrListBean> items) {
        for (IndexInfo.RecommendVrListBean item : items) {
            datas.add(item);
        }
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private MyItemClickListener mListener;
        private ImageView img;
        private ImageView imgVr;

        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);
            mListener = listener;
            v.setOnClickListener(this);
            img = (ImageView) v.findViewById(R.id.img);
            imgVr = (ImageView) v.findViewById(R.id.img_vr);
        }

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
