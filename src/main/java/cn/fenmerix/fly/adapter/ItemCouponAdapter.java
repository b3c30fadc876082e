/*
 * BaseAdapter for a coupon list. Each row shows the amount, a minimum-spend line and the validity
 * period, and its button claims that coupon through CouponModel.getCoupon. Rows are reused through
 * a ViewHolder stored as the view's tag. When a claim returns, the result's show message is passed
 * to T.showMessageLong; an exception produces nothing.
 */
package cn.fenmerix.fly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.entitty.CouponInfo;
import cn.fenmerix.fly.model.ICouponModel;
import cn.fenmerix.fly.model.impl.CouponModel;
import cn.fenmerix.fly.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class ItemCouponAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Backing list; a null constructor argument becomes an empty list, so getCount never sees
     * null.
     */
    private List<CouponInfo> objects = null;


    public ItemCouponAdapter(Context context, ArrayList<CouponInfo> result) {
        if (result == null) {
            objects = new ArrayList<CouponInfo>();
        } else {
            objects = result;
        }
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.objects.size();
    }

    @Override
    public CouponInfo getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new row inflates and tags a holder; a recycled convertView already carries one,
        // which is read back from its tag below.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_coupon,
                    parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        initializeViews(getItem(position),
                (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(final CouponInfo coupon, ViewHolder viewHolder) {
        viewHolder.tvPrice.setText("" + coupon.getPreferentialAmount());
        // Example: a service condition of 100 produces the text 满100可用.
        viewHolder.tvDesc.setText("满" + coupon.getServiceCondition() + "可用");
        viewHolder.tvTime.setText(coupon.getValidityPeriod());
        // The listener is set again on each bind, so a recycled row's button claims the coupon
        // that row now shows.
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCoupon(coupon.getMerchantActivityId());
            }
        });
    }


    /**
     * Sends the claim for the given merchant activity id and passes the result's show message to
     * T.showMessageLong with this adapter's context; an exception is ignored.
     */
    private void getCoupon(String id) {
        new CouponModel().getCoupon(id, new ICouponModel.ICallBack() {
            @Override
            public void onResult(JsonResult result) {
                T.showMessageLong(context, result.getShowMessage());
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

    /**
     * Holds the four looked-up child views so getView does not search the row again on reuse.
     */
    protected class ViewHolder {
        private TextView tvPrice;
        private TextView tvDesc;
        private Button button;
        private TextView tvTime;

        public ViewHolder(View view) {
            this.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            this.tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            this.button = (Button) view.findViewById(R.id.button);
            this.tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
