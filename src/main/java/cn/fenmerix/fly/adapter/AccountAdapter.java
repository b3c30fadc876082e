/*
 * Binds AccountInfo items to item_account rows showing the account, the holder's name and a tick
 * when isChooce is true. A click goes from the row's ViewHolder to the listener given to
 * setOnItemClickListener, together with the row's position. addAll replaces every row, and a null
 * or empty list leaves none.
 */
package cn.fenmerix.fly.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.entitty.AccountInfo;

import java.util.ArrayList;

/**
 * Withdrawal accounts; the chosen one is ticked.
 */
public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {

    public Context act;
    public ArrayList<AccountInfo> datas = null;
    /**
     * Read only when a holder is created, so it must be set before rows are first laid out;
     * holders made earlier keep the old value, which may be null.
     */
    private MyItemClickListener mItemClickListener;

    /**
     * Keeps the caller's list, not a copy. A null list becomes a new empty one.
     */
    public AccountAdapter(Activity context, ArrayList<AccountInfo> list) {
        if (list == null) {
            datas = new ArrayList<AccountInfo>();
        } else {
            datas = list;
        }
        this.act = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_account, parent, false);
        return new ViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // position runs from 0 to datas.size() - 1, as reported by getItemCount.
        AccountInfo item = datas.get(position);
        viewHolder.tvAccount.setText(item.getAlipay_account());
        viewHolder.tvName.setText(item.getAlipay_username());
        // INVISIBLE rather than GONE keeps the tick's space, so ticked and unticked rows line up.
        viewHolder.imgCheck.setVisibility(item.isChooce() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void addAll(ArrayList<AccountInfo> list) {
        // Clears the held list, which is the caller's own list when one was given, before copying
        // in the new items.
        datas.clear();
        if (list != null && list.size() > 0) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyItemClickListener mListener;
        private TextView tvAccount;
        private TextView tvName;
        private ImageView imgCheck;

        public ViewHolder(View view, MyItemClickListener itemClickListener) {
            super(view);
            mListener = itemClickListener;
            view.setOnClickListener(this);
            tvAccount = (TextView) view.findViewById(R.id.tv_account);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            imgCheck = (ImageView) view.findViewById(R.id.img_check);
        }

        @Override
        public void onClick(View v) {
            // The listener is null when none was set before this holder was made, and the click is
            // then dropped.
            if (mListener != null) {
                // getPosition gives the holder's position at click time, which the listener uses
                // to index datas.
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
