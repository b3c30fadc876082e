/*
 * Shows CouponInfo items in item_coupon_vr rows with the amount, the spending condition and the
 * validity period. Clicks are passed with the row position to the listener set before the rows are
 * created.
 */
package cn.fenmerix.fly.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.entitty.CouponInfo;

import java.util.ArrayList;

/**
 * A merchant's coupons in a row; tapping one claims it.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    public Context act;
    public ArrayList<CouponInfo> datas = null;
    /**
     * Copied into each holder as the holder is created, so setOnItemClickListener has to be called
     * before the list is shown.
     */
    private MyItemClickListener mItemClickListener;

    /**
     * Keeps the caller's list, not a copy. A null list becomes a new empty one.
     */
    public CouponAdapter(Activity context, ArrayList<CouponInfo> list) {
        if (list == null) {
            datas = new ArrayList<CouponInfo>();
        } else {
            datas = list;
        }
        this.act = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coupon_vr, parent, false);
        return new ViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        CouponInfo item = datas.get(position);
        // Prefixing "" makes a String, so the value is shown as text whatever its type; an int
        // passed alone would be looked up as a resource id.
        viewHolder.tvPrice.setText("" + item.getPreferentialAmount());
        // The condition sits inside fixed text; e.g. a condition of 100 shows 满100可用.
        viewHolder.tvDesc.setText("满" + item.getServiceCondition() + "可用");
        viewHolder.tvTime.setText(item.getValidityPeriod());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyItemClickListener mListener;
        private TextView tvPrice;
        private TextView tvDesc;
        private TextView tvTime;

        public ViewHolder(View view, MyItemClickListener itemClickListener) {
            super(view);
            mListener = itemClickListener;
            // The whole row view is the click target, not a single field.
            view.setOnClickListener(this);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Position is taken at click time, so the listener can index datas with it
                // directly.
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
