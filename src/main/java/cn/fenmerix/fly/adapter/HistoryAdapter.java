/*
 * Shows each search term in an item_history row. Clicks are reported to the listener by row
 * position, and clear empties the held list.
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

import java.util.ArrayList;

/**
 * Search history, newest first.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    public Context act;
    public ArrayList<String> datas = null;
    /**
     * Handed to each holder as it is created; set it before the list is shown, or rows made
     * earlier stay without a listener.
     */
    private MyItemClickListener mItemClickListener;

    /**
     * Keeps the caller's list, not a copy. A null list becomes a new empty one.
     */
    public HistoryAdapter(Activity context, ArrayList<String> list) {
        if (list == null) {
            datas = new ArrayList<String>();
        } else {
            datas = list;
        }
        this.act = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history, parent, false);
        return new ViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Each item is the term itself, shown as is.
        String item = datas.get(position);
        viewHolder.tvName.setText(item);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void clear() {
        // When the list came from the caller, the caller's list is emptied too; the view then
        // redraws with zero rows.
        datas.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyItemClickListener mListener;
        private TextView tvName;

        public ViewHolder(View view, MyItemClickListener itemClickListener) {
            super(view);
            mListener = itemClickListener;
            view.setOnClickListener(this);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }

        @Override
        public void onClick(View v) {
            // A null listener means the click is dropped.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
