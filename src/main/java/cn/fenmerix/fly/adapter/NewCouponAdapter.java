/*
 * Binds unused coupons into a RecyclerView: each card shows the merchant name, the validity range,
 * the discount, the spending threshold and a countdown line. Tapping the name opens the merchant's
 * VR screen or its detail screen depending on the VR status. The button opens ChoicePayActivity
 * for that merchant. The status label and the button text are fixed, so every coupon here is shown
 * as unused. addAll replaces the data and addItem appends to it, each followed by a full refresh.
 */
package cn.fenmerix.fly.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.order.ChoicePayActivity;
import cn.fenmerix.fly.activity.order.NewShopDescActivity;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.entitty.PayCouponInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewCouponAdapter extends RecyclerView.Adapter<NewCouponAdapter.ViewHolder> {

    /**
     * Kept by reference, so addAll and addItem change the caller's list as well; a null list
     * becomes an empty one.
     */
    public ArrayList<PayCouponInfo> datas = null;
    public Context act;

    public NewCouponAdapter(Activity act, ArrayList<PayCouponInfo> datas) {
        if (datas == null) {
            this.datas = new ArrayList<>();
        } else {
            this.datas = datas;
        }
        this.act = act;
    }

    // 创建新View
    @Override
    public NewCouponAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_new_coupon, viewGroup, false);

        return new ViewHolder(view);
    }

    private String setTime(String endTime) {
        String endTimes = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            Date a = sdf.parse(endTime);

            endTimes = sdf1.format(a);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return endTimes;
    }

    // 替换完成View中的内容
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Captured as final so the listeners below open the coupon bound at this point; they are
        // replaced on each bind when the holder is reused.
        final PayCouponInfo item = datas.get(i);

        viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VR status is compared as the string "2" here, with the constant first so a null
                // status opens the detail screen.
                if ("2".equals(item.getVrStatus())) {
                    act.startActivity(new Intent(act, VrShopActivity.class).putExtra("url", item.getVrUrl()).putExtra("id", item.getMerchantsId()));
                } else {
                    act.startActivity(new Intent(act, NewShopDescActivity.class).putExtra("id", item.getMerchantsId()));
                }
            }
        });
        viewHolder.tvTitle.setText(item.getFullName());
        viewHolder.imgLogo.setImageResource(R.drawable.ico_coupon);
        // Joins the two dates with 至, "to", giving start至end.
        viewHolder.tvPrice.setText(item.getEffectiveDate() + "至" + item.getExpirationDate());
        viewHolder.tvStatus.setText("未使用");
        viewHolder.tvStatus.setTextColor(Color.parseColor("#FC5106"));
        // An amount of 10 gives 10元优惠券, "10 yuan coupon"; the threshold line below, for 100, reads
        // 满100元使用, "usable from 100 yuan".
        String type = item.getPreferentialAmount() + "元优惠券";
        viewHolder.tvType.setText(type);
        String name = "满" + item.getServiceCondition() + "元使用";
        viewHolder.tvName.setText(name);
        viewHolder.button.setVisibility(View.VISIBLE);
        viewHolder.button.setText("去使用");

        //跳到支付页面
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends an empty areaCode, the merchant id as merchants_id and the merchant name
                // as title.
                act.startActivity(new Intent(act, ChoicePayActivity.class).putExtra("merchants_id", item.getMerchantsId()).putExtra("areaCode", "").putExtra("title", item.getFullName()));
            }
        });
        // TextUtils.isEmpty covers both null and the empty string. With effectDays "0" and
        // invalidDays 5 the line reads 还剩5天到期, "5 days left before expiry"; with effectDays "3" it
        // reads 3天后可用, "usable in 3 days".
        if (TextUtils.isEmpty(item.getEffectDays()) || "0".equals(item.getEffectDays())) {
            viewHolder.tvNewTime.setText("还剩" + item.getInvalidDays() + "天到期");
        } else {
            viewHolder.tvNewTime.setText(item.getEffectDays() + "天后可用");
        }
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Clears before copying, so the argument must be a different list from datas; a null or empty
     * argument leaves no rows.
     */
    public void addAll(ArrayList<PayCouponInfo> objects) {
        this.datas.clear();
        if (objects != null && objects.size() > 0) {
            this.datas.addAll(objects);
        }
        notifyDataSetChanged(); //adapter列表刷新
    }


    /**
     * The argument must not be null, since it is iterated without a check.
     */
    public void addItem(ArrayList<PayCouponInfo> objects) {
        for (PayCouponInfo orderInfo : objects) {
            this.datas.add(orderInfo);
        }
        notifyDataSetChanged(); //adapter列表刷新
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tvNewTime, tvTitle, tvStatus, tvType, tvName;
        private ImageView imgLogo;
        private Button button;
        private TextView tvPrice;

        /**
         * Finds each child view once per created holder, so binding only sets values.
         */
        public ViewHolder(View view) {
            super(view);
            itemView = view;
            tvNewTime = (TextView) view.findViewById(R.id.tv_new_time);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            imgLogo = (ImageView) view.findViewById(R.id.img_logo);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            button = (Button) view.findViewById(R.id.button);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
        }
    }
}
