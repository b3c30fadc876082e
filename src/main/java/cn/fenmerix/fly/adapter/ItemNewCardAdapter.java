/*
 * Shows purchasable cards as rows with a rounded image, a name, the current price, the
 * struck-through original price and a sold count; each row's button opens NewCardDescActivity for
 * that card. The area code is kept in the adapter rather than in the rows and is read when a
 * button is tapped, so a later setAreaCode call also affects rows already on screen. Rows are
 * recycled through a ViewHolder tag and are fully rebound in initializeViews.
 */
package cn.fenmerix.fly.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.order.NewCardDescActivity;
import cn.fenmerix.fly.entitty.CardInfo;
import cn.fenmerix.fly.utils.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemNewCardAdapter extends BaseAdapter {

    private List<CardInfo> objects;
    private Context act;
    /**
     * Null until setAreaCode is called; after that it is passed unchanged as the areaCode extra.
     */
    private String areaCode;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public ItemNewCardAdapter(Activity act, ArrayList<CardInfo> anObjects) {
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
    public CardInfo getItem(int position) {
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
            view = LayoutInflater.from(act).inflate(R.layout.item_new_card, null);
            view.setTag(new ViewHolder(view));
        }
        initializeViews(getItem(position), (ViewHolder) view.getTag());
        return view;
    }

    private void initializeViews(final CardInfo item, ViewHolder holder) {
        PicassoUtil.displayRound(act, item.getGoods_url(), holder.imgLogo, R.drawable.mr_default_big);
        holder.tvTitle.setText(item.getGoods_name());
        // Appending an empty string makes this call use the text overload; if the price were
        // passed as an int, setText would treat it as a string resource id.
        holder.tvPrice.setText(item.getGoods_price() + "");
        holder.tvPrice2.setText(item.getGoods_original_price());
        // setFlags replaces all paint flags, so repeating it on each bind is harmless, and it
        // keeps anti-aliasing on alongside the strike-through line.
        holder.tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        // For 12 sales this reads 已售12份, "12 sold".
        String count = "已售" + item.getTotal_sales_count() + "份";
        holder.tvCount.setText(count);

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAreaCode is called at tap time, not at bind time, so the current area code is
                // the one sent.
                act.startActivity(new Intent(act, NewCardDescActivity.class).putExtra("id", item.getGoods_id()).putExtra("areaCode", getAreaCode()));
            }
        });
    }

    protected class ViewHolder {
        private ImageView imgLogo;
        private TextView tvTitle, tvPrice, tvPrice2, tvCount;
        private Button button;

        public ViewHolder(View view) {
            imgLogo = (ImageView) view.findViewById(R.id.img_logo);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvPrice2 = (TextView) view.findViewById(R.id.tv_price2);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
            button = (Button) view.findViewById(R.id.button);
        }
    }
}
