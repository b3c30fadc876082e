/*
 * Lists ShopInfo shops in item_shop_vr rows. Tapping a row's image opens VrShopActivity with the
 * shop's VR url and merchant id. Each bind hides the loading overlay, stores the VR url as a tag
 * on the title and sets a status of 0 as a tag on the web view. The tags are keyed by resource
 * ids, so other code holding the views can read them. A private helper fades a view out with one
 * AlphaAnimation that all calls share.
 */
package cn.fenmerix.fly.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.entitty.ShopInfo;
import cn.fenmerix.fly.widget.X5WebView;

import java.util.ArrayList;

/**
 * 附件商家Adapter
 */
public class VrAdapter extends RecyclerView.Adapter<VrAdapter.ViewHolder> {

    public Context act;
    public ArrayList<ShopInfo> datas = null;
    /**
     * Shared by every call of setHideAnimation. Starting a new fade cancels the one before, so
     * only one fade runs at a time, whatever view it is on.
     */
    private AlphaAnimation mHideAnimation = null;

    public VrAdapter(Activity context, ArrayList<ShopInfo> list) {
        if (list == null) {
            datas = new ArrayList<ShopInfo>();
        } else {
            datas = list;
        }
        this.act = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shop_vr, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final ShopInfo item = datas.get(position);

        viewHolder.tvTitle.setText(item.getFull_name());

        // Hidden on every bind, so a recycled row never shows an overlay left from an earlier
        // shop.
        viewHolder.rlLoading.setVisibility(View.GONE);
        // Keyed by R.id.tag_url, so the title view carries the url of the shop it now shows.
        viewHolder.tvTitle.setTag(R.id.tag_url, item.getVr_url());
        // Reset to 0 on every bind, so the status never carries over from the shop a recycled row
        // showed before.
        viewHolder.webview.setTag(R.id.tag_status, 0);
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the final item captured at bind time, so each rebind points the tap at the
                // shop now shown.
                act.startActivity(new Intent(act, VrShopActivity.class)
                        .putExtra("url", item.getVr_url())
                        .putExtra("id", item.getMerchants_id()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void addAll(ArrayList<ShopInfo> list) {
        datas.clear();
        if (list != null && list.size() > 0) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addItem(ArrayList<ShopInfo> list) {
        for (ShopInfo bean : list) {
            datas.add(bean);
        }
        notifyDataSetChanged();
    }


    /**
     * Returns without effect on a null view or a negative duration. A zero duration is accepted.
     */
    private void setHideAnimation(View view, int duration) {
        if (null == view || duration < 0) {
            return;
        }

        // Cancelling the earlier animation before replacing it stops two fades from running on one
        // shared field.
        if (null != mHideAnimation) {
            mHideAnimation.cancel();
        }

        // 透明度动画
        mHideAnimation = new AlphaAnimation(1, 0.0f);
        mHideAnimation.setDuration(duration); // 动画时间
        mHideAnimation.setFillAfter(true); // 设置动画结束之后的状态是消失状态
        view.startAnimation(mHideAnimation);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private X5WebView webview;
        private ImageView img;
        private RelativeLayout rlLoading;
        private TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            webview = (X5WebView) view.findViewById(R.id.X5webview);
            rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
            img = (ImageView) view.findViewById(R.id.img);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
