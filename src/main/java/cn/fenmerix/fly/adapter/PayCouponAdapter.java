/*
 * Shows PayCouponInfo coupons in item_pay_coupon rows and tracks the chosen coupon through each
 * entry's choice flag. setChoice(position) flags one coupon and clears the rest, setChoice()
 * clears all of them, and getChoice returns the first flagged coupon. When the rows redraw, the
 * chosen coupon gets background bg1 and the others bg2, and only the last row shows tvMore. Row
 * taps reach the MyItemClickListener with the row's position.
 */
package cn.fenmerix.fly.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.entitty.PayCouponInfo;

import java.util.ArrayList;

/******************
 * 支付优惠卷Adapter
 */
public class PayCouponAdapter extends RecyclerView.Adapter<PayCouponAdapter.ViewHolder> {

    public Context act;
    public ArrayList<PayCouponInfo> datas = null;
    /**
     * Handed to each holder when it is created, so it must be set before rows are created. Holders
     * made earlier keep the listener they got, which may be null.
     */
    private MyItemClickListener mItemClickListener;

    public PayCouponAdapter(Activity context, ArrayList<PayCouponInfo> list) {
        if (list == null) {
            datas = new ArrayList<PayCouponInfo>();
        } else {
            datas = list;
        }
        this.act = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pay_coupon, parent, false);
        return new ViewHolder(view, mItemClickListener);
    }


    /**
     * Clearing every flag first keeps at most one coupon chosen. For example, with three coupons
     * and position 1, the flags become false, true, false. A position outside 0..size-1 makes get
     * throw IndexOutOfBoundsException.
     */
    public void setChoice(int position) {
        for (PayCouponInfo data : datas) {
            data.setChoice(false);
        }
        datas.get(position).setChoice(true);
        notifyDataSetChanged();
    }

    public void setChoice() {
        for (PayCouponInfo data : datas) {
            data.setChoice(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null when nothing is flagged, such as after setChoice() or before any choice is
     * made.
     */
    public PayCouponInfo getChoice() {
        for (PayCouponInfo data : datas) {
            if (data.isChoice()) {
                return data;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        PayCouponInfo item = datas.get(position);
        // With four coupons, only position 3 shows tvMore. The else branch resets recycled rows
        // that last showed it.
        if (position == datas.size() - 1) {
            viewHolder.tvMore.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvMore.setVisibility(View.GONE);
        }
        viewHolder.tvPrice.setText(item.getPreferentialAmount() + "");
        viewHolder.tvDesc.setText("满" + item.getServiceCondition() + "可用");
        viewHolder.tvTime.setText(item.getValidityPeriod());
        // Both branches set a background, so a recycled row never keeps an earlier highlight.
        if (item.isChoice()) {
            viewHolder.ll.setBackgroundResource(R.mipmap.bg1);
        } else {
            viewHolder.ll.setBackgroundResource(R.mipmap.bg2);
        }
        
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Clears then copies. A null or empty list leaves the adapter empty, and passing datas itself
     * empties it.
     */
    public void addAll(ArrayList<PayCouponInfo> list) {
        datas.clear();
        if (list != null && list.size() > 0) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null list. New coupons are added with whatever choice flag they already carry.
     */
    public void addItem(ArrayList<PayCouponInfo> list) {
        for (PayCouponInfo bean : list) {
            datas.add(bean);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyItemClickListener listener){
        this.mItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private  MyItemClickListener mListener;

        private LinearLayout ll;
        private TextView tvMore, tvPrice, tvDesc, tvTime;

        public ViewHolder(View view, MyItemClickListener itemClickListener) {
            super(view);
            mListener = itemClickListener;
            view.setOnClickListener(this);
            ll = (LinearLayout) view.findViewById(R.id.ll);
            tvMore = (TextView) view.findViewById(R.id.tv_more);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }

        /**
         * Does nothing without a listener. Otherwise it reports the position the holder gives at
         * click time.
         */
        @Override
        public void onClick(View v) {
            if(mListener != null){
                mListener.onItemClick(v, getPosition());
            }
        }
    }

}
