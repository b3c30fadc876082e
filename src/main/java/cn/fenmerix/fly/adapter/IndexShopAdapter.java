/*
 * RecyclerView adapter for home page themes. Each row shows the theme's rounded image and a grid
 * of that theme's shops, built by a new ItemIndexGridviewAdapter. Tapping a grid cell opens
 * VrShopActivity with the shop's VR url and id when vr_status is 2, and otherwise opens
 * NewShopDescActivity with the id. The constructor keeps the caller's list, or a new one for null.
 * addAll replaces its contents, addItem appends, and each triggers a full rebind.
 */
package cn.fenmerix.fly.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.order.NewShopDescActivity;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.entitty.IndexInfo;
import cn.fenmerix.fly.utils.PicassoUtil;
import cn.fenmerix.fly.widget.MyGridView;

import java.util.ArrayList;

/**
 * 首页店铺适配器
 */
public class IndexShopAdapter extends
        RecyclerView.Adapter<IndexShopAdapter.ViewHolder> {
    public ArrayList<IndexInfo.ThemeWithShopsListBean> datas = null;
    public Context act;

    public IndexShopAdapter(Activity act, ArrayList<IndexInfo.ThemeWithShopsListBean> result) {
        if (result == null) {
            datas = new ArrayList<>();
        } else {
            datas = result;
        }
        this.act = act;
    }

    private MyItemClickListener mItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_index_shop, viewGroup,
                false);
        return new ViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        IndexInfo.ThemeWithShopsListBean item = datas.get(i);
        PicassoUtil.displayRound(act, item.getImg_url(), viewHolder.imgType, R.drawable.mr_default_big);

        // A new grid adapter is built on every bind, so a recycled holder shows only the current
        // theme's shops.
        final ItemIndexGridviewAdapter adapter = new ItemIndexGridviewAdapter(item.getTheme_name(), act, item.getMerchantslist());
        viewHolder.gridview.setAdapter(adapter);
        // The listener captures this bind's grid adapter, so the tapped position is looked up
        // among the shops now displayed.
        viewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndexInfo.ThemeWithShopsListBean.MerchantslistBean indexShopInfo = adapter.getItem(position);
                //VR店铺跳转到VR页面，否则跳转到店铺详情
                if (2 == indexShopInfo.getVr_status()) {
                    act.startActivity(new Intent(act, VrShopActivity.class).putExtra("url", indexShopInfo.getVr_url())
                            .putExtra("id", indexShopInfo.getMerchants_id()));
                } else {
                    // Non-VR shops pass only the merchant id as extra "id".
                    act.startActivity(new Intent(act, NewShopDescActivity.class).putExtra("id", indexShopInfo.getMerchants_id()));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * 替换全部数据
     */
    public void addAll(ArrayList<IndexInfo.ThemeWithShopsListBean> result) {
        // Clears before adding; a null or empty result leaves the list empty.
        datas.clear();
        if (result != null && result.size() > 0) {
            datas.addAll(result);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加多个
     */
    public void addItem(ArrayList<IndexInfo.ThemeWithShopsListBean> items) {
        // items must not be null, because the loop iterates it directly.
        for (IndexInfo.ThemeWithShopsListBean item : items) {
            datas.add(item);
        }
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private MyItemClickListener mListener;
        private ImageView imgType;
        private MyGridView gridview;

        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);
            mListener = listener;
            // Clicks on the whole row go to mListener, separately from the grid's own item clicks.
            v.setOnClickListener(this);
            imgType = (ImageView) v.findViewById(R.id.img_type);
            gridview = (MyGridView) v.findViewById(R.id.gridview);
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
