/*
 * Lists themes, each row showing a theme image and a nested grid of that theme's merchants.
 * Binding a row builds a fresh ItemIndexGridviewAdapter from the theme's merchant list and theme
 * name, so the grid cells show the theme name before each address. Tapping the image opens
 * ShopListActivity for the theme. Tapping a grid cell opens VrShopActivity when the merchant's VR
 * status is 2 and NewShopDescActivity otherwise. addAll replaces the rows and addItem appends to
 * them, and both refresh the list afterwards.
 */
package cn.fenmerix.fly.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.index.ShopListActivity;
import cn.fenmerix.fly.activity.order.NewShopDescActivity;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.entitty.IndexInfo;
import cn.fenmerix.fly.utils.PicassoUtil;
import cn.fenmerix.fly.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ItemIndexShopAdapter extends BaseAdapter {

    /**
     * May be the caller's own list, so addAll and addItem also change that list.
     */
    private List<IndexInfo.ThemeWithShopsListBean> objects;

    private Context act;

    public ItemIndexShopAdapter(Activity act, ArrayList<IndexInfo.ThemeWithShopsListBean> anObjects) {
        if (anObjects == null) {
            this.objects = new ArrayList<>();
        } else {
            this.objects = anObjects;
        }
        this.act = act;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public IndexInfo.ThemeWithShopsListBean getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /***
     替换全部数据
     */
    public void addAll(ArrayList<IndexInfo.ThemeWithShopsListBean> objects) {
        // Clearing runs first, so the argument must be a different list from the one held here, or
        // nothing is left to copy back.
        this.objects.clear();
        // A null or empty argument leaves the list empty, and the refresh below still runs.
        if (objects != null && objects.size() > 0) {
            this.objects.addAll(objects);
        }
        notifyDataSetChanged(); //adapter列表刷新
    }

    /***
     追加数据
     */
    public void addItem(ArrayList<IndexInfo.ThemeWithShopsListBean> objects) {
        // The argument must not be null, since the for-each loop reads it without a check.
        for (IndexInfo.ThemeWithShopsListBean item : objects) {
            this.objects.add(item);
        }
        notifyDataSetChanged(); //adapter列表刷新
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(act).inflate(R.layout.item_index_shop, null);
            view.setTag(new ViewHolder(view));
        }
        initializeViews(getItem(position), (ViewHolder) view.getTag());
        return view;
    }

    private void initializeViews(final IndexInfo.ThemeWithShopsListBean item, ViewHolder holder) {
        // 设置类型
        PicassoUtil.displayRound(act, item.getImg_url(), holder.imgType, R.drawable.mr_default_big);
        // The listener is replaced on every bind so a recycled row opens the theme it now shows,
        // not the one it showed before.
        holder.imgType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes isTheme as true, the theme id as id and the theme name as title.
                act.startActivity(new Intent(act, ShopListActivity.class).putExtra("isTheme", true).putExtra("id", item.getTheme_id()).putExtra("title", item.getTheme_name()));
            }
        });
        // A new grid adapter on each bind keeps a recycled row's grid in step with its current
        // theme. The listener below reads from this same adapter, so position i maps to the
        // merchant drawn in that cell.
        final ItemIndexGridviewAdapter adapter = new ItemIndexGridviewAdapter(item.getTheme_name(), act, item.getMerchantslist());
        holder.gridview.setAdapter(adapter);
        //商家跳转详情
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                IndexInfo.ThemeWithShopsListBean.MerchantslistBean info = adapter.getItem(i);
                // Same check as the grid cell's marker, so the cells showing the VR image are the
                // ones that open the VR screen with its url.
                if (2 == (info.getVr_status())) {
                    act.startActivity(new Intent(act, VrShopActivity.class).putExtra("url", info.getVr_url()).putExtra("id", info.getMerchants_id()));
                } else {
                    act.startActivity(new Intent(act, NewShopDescActivity.class).putExtra("id", info.getMerchants_id()));
                }
            }
        });
    }

    protected class ViewHolder {
        private ImageView imgType;
        private MyGridView gridview;

        public ViewHolder(View view) {
            imgType = (ImageView) view.findViewById(R.id.img_type);
            gridview = (MyGridView) view.findViewById(R.id.gridview);
        }
    }
}
