/*
 * Binds a list of OrderInfo orders to the item_new_order rows of a RecyclerView. Tapping the title
 * opens the shop: the VR shop screen when vr_status is "2", the shop detail screen otherwise.
 * Tapping the row opens one of two order-detail screens, chosen by order_type "1" or "2", which
 * also sets the type, name and status texts. The list handed to the constructor is kept as datas
 * rather than copied, so the adapter and its caller share it. addAll replaces its contents,
 * addItem appends to it, and both redraw every row with notifyDataSetChanged.
 */
package cn.fenmerix.fly.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.order.NewOrderDescActivity;
import cn.fenmerix.fly.activity.order.NewShopDescActivity;
import cn.fenmerix.fly.activity.order.OrderDescActivity;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.entitty.OrderInfo;
import cn.fenmerix.fly.utils.PicassoUtil;

import java.util.ArrayList;

/**
 * 我的订单Adapter
 */
public class NewOrderAdapter extends RecyclerView.Adapter<NewOrderAdapter.ViewHolder> {

    public Context act;
    public ArrayList<OrderInfo> datas = null;
    
    /**
     * A null list becomes an empty one, so getItemCount and binding never meet null. Otherwise the
     * caller's own list object is kept.
     */
    public NewOrderAdapter(Activity context, ArrayList<OrderInfo> list) {
        if (list == null) {
            datas = new ArrayList<OrderInfo>();
        } else {
        	datas = list;
        }
        this.act = context;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_new_order, parent, false);
        return new ViewHolder(view);
    }
   
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Final because the anonymous listeners below capture it. Every bind installs fresh
        // listeners, so a recycled holder always opens the order it now shows.
        final OrderInfo item = datas.get(position);

        viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written with the literal first, so a null vr_status is taken as non-VR and opens
                // NewShopDescActivity.
                if ("2".equals(item.getVr_status())) {
                    act.startActivity(new Intent(act, VrShopActivity.class)
                            .putExtra("url", item.getVr_url())
                            .putExtra("id", item.getMerchants_id()));
                } else
                    act.startActivity(new Intent(act, NewShopDescActivity.class).putExtra("id", item.getMerchants_id()));
            }
        });


        viewHolder.tvTitle.setText(item.getFull_name());
        PicassoUtil.displayRound(act, item.getLogo(), viewHolder.imgLogo, R.drawable.mr_default_big);
        viewHolder.tvPrice.setText("实付款 : " + item.getActual_payment() + "元");
        // A switch on a String throws NullPointerException when order_type is null. A type other
        // than "1" or "2" sets no row listener, status, type or name, so those views keep what an
        // earlier bind of this recycled holder put there.
        switch (item.getOrder_type()) {
            case "1":
                // A "1" order is shown as a paid bill: the row opens OrderDescActivity with the
                // order id and an empty user_type, and the fixed status "交易成功" is shown.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.startActivity(new Intent(act, OrderDescActivity.class)
                                .putExtra("id", item.getOrder_fly_id()).putExtra("user_type", ""));
                    }
                });
                viewHolder.tvStatus.setText("交易成功");
                viewHolder.tvStatus.setTextColor(Color.parseColor("#353F4D"));
                viewHolder.tvType.setText("买单");
                viewHolder.tvName.setText("付款时间 : " + item.getReg_time());

                // Only this case hides the button. Case "2" leaves its visibility as it was.
                viewHolder.button.setVisibility(View.GONE);

                break;
            case "2":
                // A "2" order is a purchase: the row opens NewOrderDescActivity, and the status
                // comes from order_status in the switch below.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.startActivity(new Intent(act, NewOrderDescActivity.class)
                                .putExtra("id", item.getOrder_fly_id()).putExtra("user_type", ""));
                    }
                });
                viewHolder.tvType.setText("购买");
                viewHolder.tvName.setText(item.getGoods_name());
                // Appending "" turns the status into a string whatever its type, so a null status
                // becomes "null" and matches no case. Each labelled case sets both text and
                // colour, and only "4" uses the orange colour. "1" has no label and clears it.
                switch (item.getOrder_status() + "") {
                    case "0":
                        viewHolder.tvStatus.setText("待付款");
                        viewHolder.tvStatus.setTextColor(Color.parseColor("#353F4D"));
                        break;
                    case "1":
                        viewHolder.tvStatus.setText("");
                        break;
                    case "3":
                        viewHolder.tvStatus.setText("已关闭");
                        viewHolder.tvStatus.setTextColor(Color.parseColor("#353F4D"));
                        break;
                    case "4":
                        viewHolder.tvStatus.setText("未使用");
                        viewHolder.tvStatus.setTextColor(Color.parseColor("#FC5106"));
                        break;
                    case "5":
                        viewHolder.tvStatus.setText("已使用");
                        viewHolder.tvStatus.setTextColor(Color.parseColor("#353F4D"));
                        break;
                    case "6":
                        viewHolder.tvStatus.setText("待退款");
                        viewHolder.tvStatus.setTextColor(Color.parseColor("#353F4D"));
                        break;
                    case "7":
                        viewHolder.tvStatus.setText("已退款");
                        viewHolder.tvStatus.setTextColor(Color.parseColor("#353F4D"));
                        break;
                    case "8":
                        viewHolder.tvStatus.setText("交易成功");
                        viewHolder.tvStatus.setTextColor(Color.parseColor("#353F4D"));
                        break;
                }
                break;
        }
    }
   
    @Override
    public int getItemCount() {
        // The count is read from the shared list, so changes the caller makes to it show up after
        // a notify.
        return datas.size();
    }

    /**
     * Clears first, so a null or empty list leaves the adapter empty. Passing the very list the
     * adapter holds also leaves it empty, because it is cleared before the copy.
     */
    public void addAll(ArrayList<OrderInfo> list) {
    	datas.clear();
        if (list != null && list.size() > 0) {
        	datas.addAll(list);
        }
    	notifyDataSetChanged();
    }
    
    /**
     * Appends in the given order. The list must not be null, since iterating null throws
     * NullPointerException.
     */
    public void addItem(ArrayList<OrderInfo> list) {
		for (OrderInfo bean : list) {
        	datas.add(bean);
        }
    	notifyDataSetChanged();
    }

    
    /**
     * Looks up each child view once per inflated row, so every bind reuses the references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * Hides the public itemView field of RecyclerView.ViewHolder. Both refer to the same row
         * view.
         */
        private View itemView;
    	private TextView tvTitle, tvStatus,tvType,tvName,tvPrice;
    	private ImageView imgLogo;
    	private Button button;
        public ViewHolder(View view) {
            super(view);
            itemView=view;
            tvTitle=(TextView)view.findViewById(R.id.tv_title);
            tvStatus=(TextView)view.findViewById(R.id.tv_status);
            imgLogo=(ImageView)view.findViewById(R.id.img_logo);
            tvType=(TextView)view.findViewById(R.id.tv_type);
            tvName=(TextView)view.findViewById(R.id.tv_name);
            button = (Button)view.findViewById(R.id.button);
            tvPrice=(TextView)view.findViewById(R.id.tv_price);
            
        }
    }
}
