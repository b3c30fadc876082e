/*
 * Shows the home page's industry entries in a RecyclerView, each row an icon with rounded corners
 * and a name. The adapter reads from datas, which addAll replaces wholesale. Each ViewHolder built
 * by onCreateViewHolder receives the click listener that is current at that moment and reports
 * taps with its position. setOnItemClickListener therefore has to be called before the list is
 * first laid out; holders built earlier keep a null listener and ignore taps.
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
import cn.fenmerix.fly.entitty.IndexInfo;
import cn.fenmerix.fly.utils.PicassoUtil;

import java.util.ArrayList;

/**
 * Industries of the home page, in a row.
 */
public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {

    public Context act;
    public ArrayList<IndexInfo.IndustryListBean> datas = null;
    /**
     * Read only in onCreateViewHolder; each holder keeps the value it was given when it was built.
     */
    private MyItemClickListener mItemClickListener;

    /**
     * Keeps the caller's list, not a copy. A null list becomes a new empty one.
     */
    public TypeAdapter(Activity context, ArrayList<IndexInfo.IndustryListBean> list) {
        if (list == null) {
            datas = new ArrayList<IndexInfo.IndustryListBean>();
        } else {
            datas = list;
        }
        this.act = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_type, parent, false);
        return new ViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        IndexInfo.IndustryListBean item = datas.get(position);
        // An empty icon url shows the default image directly; otherwise the corners are rounded to
        // 8dp.
        PicassoUtil.displayRound(act, item.getIcon_url(), viewHolder.img, R.drawable.mr_default_big);
        viewHolder.tvName.setText(item.getIndustry_name());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void addAll(ArrayList<IndexInfo.IndustryListBean> list) {
        // datas may be the list handed to the constructor, so clearing it also empties the
        // caller's list.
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
        private ImageView img;
        private TextView tvName;

        public ViewHolder(View view, MyItemClickListener itemClickListener) {
            super(view);
            mListener = itemClickListener;
            view.setOnClickListener(this);
            img = (ImageView) view.findViewById(R.id.img);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
