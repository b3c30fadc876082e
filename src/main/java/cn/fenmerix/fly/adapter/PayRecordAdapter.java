/*
 * Shows WalletInfo wallet records in item_pay_record rows. Each row takes its label and time
 * straight from the record. Its icon, the sign before the sum and the sum's colour are chosen by
 * cash_type, from 1 to 4. Row taps are forwarded to a MyItemClickListener, which must be set
 * before the rows are created.
 */
package cn.fenmerix.fly.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.entitty.WalletInfo;

import java.util.ArrayList;

/******************
 * 支付记录Adapter
 */
public class PayRecordAdapter extends RecyclerView.Adapter<PayRecordAdapter.ViewHolder> {

    public Context act;
    public ArrayList<WalletInfo> datas = null;
    /**
     * Each holder copies this listener when onCreateViewHolder builds it, so setting a listener
     * later does not reach rows already created.
     */
    private MyItemClickListener mItemClickListener;

    public PayRecordAdapter(Activity context, ArrayList<WalletInfo> list) {
        if (list == null) {
            datas = new ArrayList<WalletInfo>();
        } else {
            datas = list;
        }
        this.act = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pay_record, parent, false);
        return new ViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        WalletInfo item = datas.get(position);
        viewHolder.tvType.setText(item.getCash_type_val());
        viewHolder.tvTime.setText(item.getReg_time());

        // Types 1 and 4 show "+" in #32c8cd. Type 2 shows "-" in #f66b6b and type 3 shows "-" in
        // #f5a928. For example, type 2 with sum 30 shows "-30". Any other type leaves the icon,
        // text and colour from an earlier bind of the recycled holder.
        switch (item.getCash_type()) {
            case 1:
                viewHolder.img.setImageResource(R.mipmap.ico_receive);
                viewHolder.tvPeice.setText("+" + item.getCash_sum());
                viewHolder.tvPeice.setTextColor(Color.parseColor("#32c8cd"));
                break;
            case 2:
                viewHolder.img.setImageResource(R.mipmap.ico_consum);
                viewHolder.tvPeice.setText("-" + item.getCash_sum());
                viewHolder.tvPeice.setTextColor(Color.parseColor("#f66b6b"));
                break;
            case 3:
                viewHolder.img.setImageResource(R.mipmap.ico_put);
                viewHolder.tvPeice.setText("-" + item.getCash_sum());
                viewHolder.tvPeice.setTextColor(Color.parseColor("#f5a928"));
                break;
            case 4:
                viewHolder.img.setImageResource(R.mipmap.ico_income);
                viewHolder.tvPeice.setText("+" + item.getCash_sum());
                viewHolder.tvPeice.setTextColor(Color.parseColor("#32c8cd"));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Clears then copies. A null or empty list leaves no rows, and so does passing the adapter's
     * own list.
     */
    public void addAll(ArrayList<WalletInfo> list) {
        datas.clear();
        if (list != null && list.size() > 0) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The list must not be null, since iterating null throws NullPointerException. Every record is
     * appended and the whole list is redrawn.
     */
    public void addItem(ArrayList<WalletInfo> list) {
        for (WalletInfo bean : list) {
            datas.add(bean);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyItemClickListener listener){
        this.mItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private  MyItemClickListener mListener;

        private ImageView img;
        private TextView tvType, tvPeice, tvTime;

        public ViewHolder(View view, MyItemClickListener itemClickListener) {
            super(view);
            mListener = itemClickListener;
            view.setOnClickListener(this);
            img = (ImageView) view.findViewById(R.id.img);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvPeice = (TextView) view.findViewById(R.id.tv_peice);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }

        /**
         * Forwards the tap with the holder's position only when a listener was supplied at
         * creation.
         */
        @Override
        public void onClick(View v) {
            if(mListener != null){
                mListener.onItemClick(v, getPosition());
            }
        }
    }

}
