/*
 * Lists the codes of an order, each row showing the code split into groups of four characters and
 * a label whose text and color depend on the code's status. Status "0" or "2" shows one color pair
 * with 去使用, "go use". Any other status, including null, shows the other color pair with 已使用,
 * "used".
 */
package cn.fenmerix.fly.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.entitty.OrderDescInfo;

import java.util.ArrayList;
import java.util.List;

public class ItemYzmAdapter extends BaseAdapter {

    private List<OrderDescInfo.CodeBean> objects;
    private Context act;

    public ItemYzmAdapter(Activity act, ArrayList<OrderDescInfo.CodeBean> anObjects) {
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
    public OrderDescInfo.CodeBean getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(act).inflate(R.layout.item_yzm, null);
            view.setTag(new ViewHolder(view));
        }
        initializeViews(getItem(position), (ViewHolder) view.getTag());
        return view;
    }

    private void initializeViews(final OrderDescInfo.CodeBean item, ViewHolder holder) {
        // 验证码每4位加空格分隔
        String yzm = item.getCode();
        // Each full run of four characters gets two spaces after it: 1234567890 becomes "1234
        // 5678  90", and an eight-character code ends with two trailing spaces.
        yzm = yzm.replaceAll("(.{4})", "$1  ");

        holder.tvYzm.setText(yzm);
        // The constants come first in equals so a null status falls to the else branch instead of
        // throwing.
        if ("0".equals(item.getStatus()) || "2".equals(item.getStatus())) {
            holder.tvYzm.setTextColor(Color.parseColor("#FE6A28"));
            holder.tvGo.setTextColor(Color.parseColor("#FE6A28"));
            holder.tvGo.setText("去使用");
        } else {
            // Both branches set every color and text because the holder may be recycled from a row
            // in the other state.
            holder.tvYzm.setTextColor(Color.parseColor("#959FA5"));
            holder.tvGo.setTextColor(Color.parseColor("#959FA5"));
            holder.tvGo.setText("已使用");
        }
    }

    protected class ViewHolder {
        private TextView tvYzm, tvGo;

        public ViewHolder(View view) {
            tvYzm = (TextView) view.findViewById(R.id.tv_yzm);
            tvGo = (TextView) view.findViewById(R.id.tv_go);
        }
    }
}
