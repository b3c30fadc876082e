/*
 * Shows the result of a completed order, looked up through OrderModel by the "id" and "user_type"
 * extras. When the order arrives, getDataByNet fills the price, payment method, wallet deduction
 * and goods views. Only then does it attach the button that opens NewOrderDescActivity for the
 * same id. The title's "完成" action closes this screen along with any open card description, card
 * detail and order description screens found through ActivityCollector.
 */
package cn.fenmerix.fly.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.OrderDescInfo;
import cn.fenmerix.fly.model.IOrderModel;
import cn.fenmerix.fly.model.impl.OrderModel;
import cn.fenmerix.fly.utils.ActivityCollector;
import cn.fenmerix.fly.utils.PicassoUtil;
import cn.fenmerix.fly.utils.TitleHelper;

public class NewGoodOkActivity extends BaseActivity {

    private TextView tvPrice;
    private TextView tvStatus;
    private TextView tvPrice1;
    private TextView tvPay;
    private TextView tvFl;
    private TextView tvPrice2;
    private ImageView imgLogo;
    private TextView tv_title;
    private TextView tv_good_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_good_ok);
        TitleHelper.TextTitleNoBack(this, "完成", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only marks this activity to close, so the lines after it still run.
                // Each lookup may return null, and a screen already finishing is skipped, so an
                // absent screen or a repeated tap has no further effect.
                finish();
                NewCardDescActivity newCardDescActivity = ActivityCollector.getActivity(NewCardDescActivity.class);
                if(newCardDescActivity!=null&&!newCardDescActivity.isFinishing()){
                    newCardDescActivity.finish();
                }
                NewCardDetailActivity newCardDetailActivity = ActivityCollector.getActivity(NewCardDetailActivity.class);
                if(newCardDetailActivity!=null&&!newCardDetailActivity.isFinishing()){
                    newCardDetailActivity.finish();
                }
                NewOrderDescActivity newOrderDescActivity = ActivityCollector.getActivity(NewOrderDescActivity.class);
                if(newOrderDescActivity!=null&&!newOrderDescActivity.isFinishing()){
                    newOrderDescActivity.finish();
                }

            }
        });
        // All nine views are bound before getDataByNet, whose callback writes to them.
        tvPrice = (TextView) findViewById(R.id.tv_price);        tvStatus = (TextView) findViewById(R.id.tv_status);        tvPrice1 = (TextView) findViewById(R.id.tv_price1);        tvPay = (TextView) findViewById(R.id.tv_pay);        tvFl = (TextView) findViewById(R.id.tv_fl);        tvPrice2 = (TextView) findViewById(R.id.tv_price2);        imgLogo = (ImageView) findViewById(R.id.img_logo);        tv_title = (TextView) findViewById(R.id.tv_title);        tv_good_price = (TextView) findViewById(R.id.tv_good_price);
        getDataByNet();
    }

    private View getBj() {
        return findViewById(R.id.bj);
    }


    /**
     * 获取网络数据
     */
    private void getDataByNet() {
        new OrderModel().desc(getIntent().getStringExtra("id"), getIntent().getStringExtra("user_type"), new IOrderModel.IDescCallBack() {
            @Override
            public void onResult(OrderDescInfo bean) {
                // Both the header price and tvPrice2 show actual_payment, while tvPrice1 and the
                // goods line show total_money.
                tvPrice.setText("¥" + bean.getActual_payment());                tvPrice1.setText(bean.getTotal_money() + "元");
                // A pay_method of 1 shows 支付宝 and 2 shows 微信; any other value, 0 or 3 alike, falls
                // through to 云币.
                switch (bean.getPay_method()) {
                    case 1:
                        tvPay.setText("支付宝");
                        break;
                    case 2:
                        tvPay.setText("微信");
                        break;
                    default:
                        tvPay.setText("云币");
                        break;
                }
                // isEmpty treats both null and "" as empty, and either shows "0元"; a use_wallet of
                // "5" shows "-5元".
                if (TextUtils.isEmpty(bean.getUse_wallet()))
                    tvFl.setText("0元");
                else
                    tvFl.setText("-" + bean.getUse_wallet() + "元");
                // The goods line reads quantity then total: 2 items with a total_money of 39.8
                // show "x2  39.8元".
                tvPrice2.setText("¥" + bean.getActual_payment());                PicassoUtil.displayRound(NewGoodOkActivity.this, bean.getGoods_url(), imgLogo, R.drawable.mr_default_big);                tv_title.setText(bean.getGoods_name());                tv_good_price.setText("x"+bean.getGoods_num()+"  "+bean.getTotal_money()+"元");
                // The listener is attached only after the order has loaded, so before that, or
                // after a failed lookup, this code gives the button nothing to do.
                findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new screen gets the same "id" extra this one was started with, not a
                        // value taken from the loaded order.
                        startActivity(new Intent(NewGoodOkActivity.this, NewOrderDescActivity.class).putExtra("id", getIntent().getStringExtra("id")));
                    }
                });

            }
            @Override
            public void onException(Exception e) {

            }

        });
    }

}
