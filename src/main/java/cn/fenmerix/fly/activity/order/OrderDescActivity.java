/*
 * Shows one order's details. onCreate binds the views and, when a "chat_id" extra is present,
 * posts it to ApiConfig.read and ignores the response. Every onResume shows progress and, after
 * 1.5 seconds, fetches the order through OrderModel.desc using the "id" and "user_type" extras.
 * The result fills the views, and the shop row is wired to open either the VR shop page or the
 * regular shop page. Both outcomes dismiss the progress indicator and hide the bj view.
 */
package cn.fenmerix.fly.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.OrderDescInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.model.IOrderModel;
import cn.fenmerix.fly.model.impl.OrderModel;
import cn.fenmerix.fly.utils.PicassoUtil;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

import com.zhy.http.okhttp.OkHttpUtils;

public class OrderDescActivity extends BaseActivity {
    private TextView tvTitle, tvPrice, tvStatus, tvPay, tvTime, tvFl, tvOrderNo;
    private ImageView img;
    /**
     * Visible until the order request finishes; both callbacks hide it.
     */
    private View bj;
    private RelativeLayout rl_shop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_desc);
        TitleHelper.simpleTitle(new WindowTitleManager(this), "订单详情");
        rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);
        bj = findViewById(R.id.bj);
        img = (ImageView) findViewById(R.id.img);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvFl = (TextView) findViewById(R.id.tv_fl);
        tvOrderNo = (TextView) findViewById(R.id.tv_orderNo);

        String chat_id = getIntent().getStringExtra("chat_id");
        // A null or empty chat_id skips the read request.
        if (!TextUtils.isEmpty(chat_id)) {
            read(chat_id);
        }
    }

    private void read(String chatId) {
        OkHttpUtils.post()
                .url(ApiConfig.read)
                .addParams("chat_id", chatId)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    // The response body is not used; the request is only sent.
                    @Override
                    public void onResponse(JsonResult response, int id) {

                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        show();
        // Runs on every resume, so coming back to this screen fetches the order again, each time
        // after a 1500 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDataByNet();
            }
        }, 1500);
    }

    private void getDataByNet() {
        new OrderModel().desc(getIntent().getStringExtra("id"), getIntent().getStringExtra("user_type"), new IOrderModel.IDescCallBack() {
            @Override
            public void onResult(final OrderDescInfo descInfo) {
                dismiss();
                bj.setVisibility(View.GONE);
                // A null result leaves the fields at their layout defaults, though progress and bj
                // are already cleared.
                if (descInfo != null) {
                    PicassoUtil.displayCircle(OrderDescActivity.this, descInfo.getLogo(), img, R.drawable.mr_default_big);
                    tvTitle.setText(descInfo.getFull_name() + " >");
                    // The total is shown with a leading minus, for example "12.50" shown as
                    // "-12.50".
                    tvPrice.setText("-" + descInfo.getTotal_money());
                    // The status text is fixed and does not come from descInfo.
                    tvStatus.setText("交易成功");
                    // 1 shows Alipay, 2 shows WeChat, and any other value falls through to 云币,
                    // each with its matching icon.
                    switch (descInfo.getPay_method()) {
                        case 1:
                            tvPay.setText("支付宝");
                            tvPay.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_alipay, 0, 0, 0);
                            break;
                        case 2:
                            tvPay.setText("微信");
                            tvPay.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_wechat, 0, 0, 0);
                            break;
                        default:
                            tvPay.setText("云币");
                            tvPay.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_yunbi, 0, 0, 0);
                            break;
                    }
                    tvTime.setText(descInfo.getPay_time());
                    // Null or empty revenue is shown as "0".
                    if (TextUtils.isEmpty(descInfo.getRevenue_money())) {
                        tvFl.setText("0");
                    } else {
                        tvFl.setText("" + descInfo.getRevenue_money());
                    }
                    tvOrderNo.setText(descInfo.getOrder_fly_id());
                    rl_shop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A VR status of 2 opens VrShopActivity with the VR url and merchant
                            // id; any other value opens NewShopDescActivity with the id only.
                            if(2==descInfo.getVr_status()){
                                startActivity(new Intent(OrderDescActivity.this, VrShopActivity.class).putExtra("url",descInfo.getVr_url()).putExtra("id", descInfo.getMerchants_id()));
                            }else {
                                startActivity(new Intent(OrderDescActivity.this, NewShopDescActivity.class).putExtra("id", descInfo.getMerchants_id()));
                            }
                        }
                    });

                }
            }

            @Override
            public void onException(Exception e) {
                // On failure the views keep their defaults, but the overlay is still removed.
                dismiss();
                bj.setVisibility(View.GONE);
            }
        });
    }
}
