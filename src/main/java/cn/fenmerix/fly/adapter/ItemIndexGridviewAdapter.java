/*
 * Fills each grid cell with one merchant of a theme: a rounded logo, a marker image shown only
 * when the merchant's VR status is 2, the full name, and a line joining the type string with the
 * merchant's address. Cells are recycled through a ViewHolder stored as the view's tag, so getView
 * inflates only when no view is passed in, and it rebinds every field on each call.
 */
package cn.fenmerix.fly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.entitty.IndexInfo;
import cn.fenmerix.fly.utils.PicassoUtil;

import java.util.ArrayList;

public class ItemIndexGridviewAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; a null list is replaced by an empty one so getCount returns 0
     * instead of failing.
     */
    public ArrayList<IndexInfo.ThemeWithShopsListBean.MerchantslistBean> objects = null;
    public Context act;
    /**
     * Prefix of the message line; the shop adapter passes the theme name here.
     */
    public String type;
    private MyItemClickListener mItemClickListener;

    public ItemIndexGridviewAdapter(String type, Context act, ArrayList<IndexInfo.ThemeWithShopsListBean.MerchantslistBean> anObjects) {
        if (anObjects == null) {
            this.objects = new ArrayList<>();
        } else {
            this.objects = anObjects;
        }
        this.act = act;
        this.type = type;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public IndexInfo.ThemeWithShopsListBean.MerchantslistBean getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(act).inflate(R.layout.item_index_gridview, null);
            view.setTag(new ViewHolder(view));
        }
        initializeViews(getItem(position), (ViewHolder) view.getTag());
        return view;
    }

    private void initializeViews(final IndexInfo.ThemeWithShopsListBean.MerchantslistBean item, ViewHolder holder) {
        PicassoUtil.displayRound(act, item.getLogo(), holder.imgLogo, R.drawable.mr_default_big);
        // Both branches set visibility because the holder may come from a recycled cell that
        // showed the marker before.
        if (2 == (item.getVr_status())) {
            holder.imgVr.setVisibility(View.VISIBLE);
        } else {
            holder.imgVr.setVisibility(View.GONE);
        }
        holder.tvName.setText(item.getFull_name());
        // For type Food and address 1 Main St this gives "Food / 1 Main St".
        String text = type + " / " + item.getDetail_address();
        holder.tvMsg.setText(text);
    }

    protected class ViewHolder {

        private ImageView imgLogo, imgVr;
        private TextView tvName, tvMsg;

        /**
         * Looks up the four child views once per inflated cell, so rebinding does not repeat the
         * findViewById calls.
         */
        public ViewHolder(View view) {
            imgLogo = (ImageView) view.findViewById(R.id.img_logo);
            imgVr = (ImageView) view.findViewById(R.id.img_vr);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        }
    }
}
