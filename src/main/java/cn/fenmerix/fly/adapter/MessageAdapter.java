/*
 * Binds MessageInfo items to item_message rows showing title, message and time. addAll replaces
 * every row for a fresh load, addItem appends a further page, and clicks go to the listener by row
 * position.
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
import cn.fenmerix.fly.entitty.MessageInfo;

import java.util.ArrayList;

/**
 * The message centre's messages.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    public Context act;
    public ArrayList<MessageInfo> datas = null;
    private MyItemClickListener mItemClickListener;

    /**
     * Keeps the caller's list, not a copy. A null list becomes a new empty one.
     */
    public MessageAdapter(Activity context, ArrayList<MessageInfo> list) {
        if (list == null) {
            datas = new ArrayList<MessageInfo>();
        } else {
            datas = list;
        }
        this.act = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        MessageInfo item = datas.get(position);
        viewHolder.tvTitle.setText(item.getTitle());
        viewHolder.tvMessage.setText(item.getMessage());
        viewHolder.tvTime.setText(item.getReg_time());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void addAll(ArrayList<MessageInfo> list) {
        // Clearing first makes this a full replace; when the constructor got the caller's list,
        // that list is emptied as well.
        datas.clear();
        if (list != null && list.size() > 0) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike addAll, keeps the current rows and adds the new ones to the end; a null list throws
     * NullPointerException in the loop.
     */
    public void addItem(ArrayList<MessageInfo> list) {
        for (MessageInfo bean : list) {
            datas.add(bean);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyItemClickListener mListener;
        private TextView tvTitle;
        private TextView tvMessage;
        private TextView tvTime;

        public ViewHolder(View view, MyItemClickListener itemClickListener) {
            super(view);
            mListener = itemClickListener;
            // The listener is fixed when the holder is made, so set it before rows are created.
            view.setOnClickListener(this);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvMessage = (TextView) view.findViewById(R.id.tv_message);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Position at click time, matching datas after any addItem append.
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
