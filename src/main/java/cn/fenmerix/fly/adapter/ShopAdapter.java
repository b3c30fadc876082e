/*
 * Lists ShopInfo shops in item_shop rows. Each row shows a rounded logo, name, address, industry
 * tag and a distance text. Distances in metres above 999.9 are turned into kilometres, truncated
 * to one decimal. A VR badge is shown when vr_status is 2. Row taps are forwarded to a
 * MyItemClickListener, which holders receive when they are created.
 */
package cn.fenmerix.fly.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.entitty.ShopInfo;
import cn.fenmerix.fly.utils.PicassoUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 附件商家Adapter
 */
public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {

    public Context act;
    public ArrayList<ShopInfo> datas = null;
    /**
     * Given to holders in onCreateViewHolder, so it must be set before the rows are created.
     */
    private MyItemClickListener mItemClickListener;

    public ShopAdapter(Activity context, ArrayList<ShopInfo> list) {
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
                .inflate(R.layout.item_shop, parent, false);
        return new ViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ShopInfo item = datas.get(position);
        PicassoUtil.displayRound(act, item.getLogo(), viewHolder.img, R.drawable.mr_default_big);
        viewHolder.tvTitle.setText(item.getFull_name());
        viewHolder.tvAddress.setText(item.getDetail_address());
        viewHolder.tvTag.setText(item.getIndustry_name());
        // A null or empty distance shows a blank, which also clears the text a recycled row last
        // showed. A text that is not a number makes parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(item.getDistance())) {
            Double distance = Double.parseDouble(item.getDistance());
            // For example, 1580 becomes 1.58, is truncated to 1.5 and is shown as "1.5km". A value
            // of 999.9 or less shows the original string plus "m", so "850" becomes "850m".
            if (distance > 999.9) {
                distance = distance / 1000;
                // BigDecimal.valueOf goes through Double.toString, so ROUND_DOWN cuts the printed
                // decimal form and does not round it up.
                BigDecimal b = BigDecimal.valueOf(distance);
                distance = b.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
                viewHolder.tvDistance.setText(distance + "km");
            } else {
                viewHolder.tvDistance.setText(item.getDistance() + "m");
            }
        } else {
            viewHolder.tvDistance.setText("");
        }
        // bringToFront moves the badge above its siblings in its parent, so the logo does not
        // cover it. GONE in the else branch hides it on rows recycled from a VR shop.
        if (2 == item.getVr_status()) {
            viewHolder.imgVr.setVisibility(View.VISIBLE);
            viewHolder.imgVr.bringToFront();
        } else {
            viewHolder.imgVr.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Clears first, so a null or empty list leaves the adapter empty. Passing datas itself also
     * leaves it empty.
     */
    public void addAll(ArrayList<ShopInfo> list) {
        datas.clear();
        if (list != null && list.size() > 0) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends every shop in order. A null list throws NullPointerException when it is iterated.
     */
    public void addItem(ArrayList<ShopInfo> list) {
        for (ShopInfo bean : list) {
            datas.add(bean);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyItemClickListener mListener;

        private ImageView img, imgVr;
        private RelativeLayout rl;
        private TextView tvTitle, tvTag, tvAddress, tvDistance;

        public ViewHolder(View view, MyItemClickListener itemClickListener) {
            super(view);
            mListener = itemClickListener;
            view.setOnClickListener(this);
            img = (ImageView) view.findViewById(R.id.img);
            imgVr = (ImageView) view.findViewById(R.id.img_vr1);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTag = (TextView) view.findViewById(R.id.tv_tag);
            rl = (RelativeLayout) view.findViewById(R.id.rl);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        }

        @Override
        public void onClick(View v) {
            // With no listener the tap is ignored. Otherwise the holder's position at click time
            // is passed on.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
