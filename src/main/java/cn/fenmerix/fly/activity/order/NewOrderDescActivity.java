/*
 * Shows one order's details, loaded by the "id" and "user_type" intent extras, and lets the user
 * cancel, repay or request a refund depending on the order's status. getDataByNet runs on every
 * resume and on swipe-to-refresh. It fills the views from the returned OrderDescInfo, picks a
 * layout by order_status and wires button listeners that capture that bean. Repaying first asks
 * the server for payment data through repay. That data goes to the Alipay SDK on a background
 * thread, whose result returns to mHandler on the main thread, or to the WeChat API when the
 * WeChat app is installed.
 */
package cn.fenmerix.fly.activity.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.adapter.ItemYzmAdapter;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.entitty.OrderDescInfo;
import cn.fenmerix.fly.entitty.PayResult;
import cn.fenmerix.fly.model.IOrderModel;
import cn.fenmerix.fly.model.impl.OrderModel;
import cn.fenmerix.fly.utils.PicassoUtil;
import cn.fenmerix.fly.utils.T;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;
import cn.fenmerix.fly.widget.MyListView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewOrderDescActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llHead;
    private LinearLayout llEnd;
    private CardView llMiddle1;
    private CardView llMiddle2;
    private TextView tvType;
    private TextView tvTips;
    private TextView tvTitle;
    private ImageView imgLogo;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvUser;
    private TextView tvCount;
    private TextView tvTime;
    private MyListView listView;
    private ItemYzmAdapter adapter;
    private TextView tvSfk;
    private TextView tvJyNo;
    private TextView tvOrderNo;
    private TextView tvOrderTime;
    private Button butCanel;
    private Button butPay;
    private TextView tvXj;
    /**
     * WeChat API handle created in onCreate; wxinPay sends every WeChat pay request through it, so
     * it must exist before any repay result can arrive.
     */
    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_desc);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        TitleHelper.simpleTitle(new WindowTitleManager(this), "订单详情");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout); //初始化控件
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);//设置监听事件
        // Pull-down reloads the same order; getDataByNet turns the spinner off in both its success
        // and exception callbacks.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getDataByNet();
                    }
                }
        );//获取布局控件
        llHead = (LinearLayout) findViewById(R.id.ll_head);
        llEnd = (LinearLayout) findViewById(R.id.ll_end);
        llMiddle1 = (CardView) findViewById(R.id.ll_middle1);
        llMiddle2 = (CardView) findViewById(R.id.ll_middle2);

        tvType = (TextView) findViewById(R.id.tv_type);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgLogo = (ImageView) findViewById(R.id.img_logo);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvUser = (TextView) findViewById(R.id.tv_user);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvTime = (TextView) findViewById(R.id.tv_time);
        listView = (MyListView) findViewById(R.id.listView);
        tvXj = (TextView) findViewById(R.id.tv_xj);
        tvSfk = (TextView) findViewById(R.id.tv_sfk);
        tvJyNo = (TextView) findViewById(R.id.tv_jyNo);
        tvOrderNo = (TextView) findViewById(R.id.tv_orderNo);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        butCanel = (Button) findViewById(R.id.but_canel);
        butPay = (Button) findViewById(R.id.but_pay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches the order each time the screen comes back
        // to the front, for example after returning from the refund screen, so the status layout
        // follows the server's state.
        getDataByNet();
    }

    /**
     * Fetches the order named by the "id" extra for the "user_type" extra and rebuilds the views
     * and click listeners from the result; because listeners capture the new bean, a refresh also
     * updates what the buttons act on.
     */
    private void getDataByNet() {
        new OrderModel().desc(getIntent().getStringExtra("id"),getIntent().getStringExtra("user_type"), new IOrderModel.IDescCallBack() {
            @Override
            public void onResult(final OrderDescInfo bean) {
                swipeRefreshLayout.setRefreshing(false);

                tvTitle.setText(bean.getFull_name());
                // Tapping the title opens the merchant's VR shop with vr_url when vr_status is 2,
                // otherwise the normal shop page; both receive merchants_id as "id".
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(2 == bean.getVr_status()){
                            startActivity(new Intent(NewOrderDescActivity.this,VrShopActivity.class).putExtra("url",bean.getVr_url()).putExtra("id",bean.getMerchants_id()));
                        }else{
                            startActivity(new Intent(NewOrderDescActivity.this, NewShopDescActivity.class).putExtra("id", bean.getMerchants_id()));
                        }

                    }
                });

                PicassoUtil.displayRound(NewOrderDescActivity.this, bean.getGoods_url(), imgLogo, R.drawable.mr_default_big);
                tvName.setText(bean.getGoods_name());
                // Subtotal is goods_num times goods_price in BigDecimal so cents stay exact; if
                // the price cannot be parsed, the exception is only logged and 0.00 is shown.
                // Example: 3 and "12.50" give 37.50, displayed as "x3  37.50元".
                BigDecimal subtotal = new BigDecimal("0.00");
                try {
                    subtotal = new BigDecimal(bean.getGoods_num()).multiply(new BigDecimal(bean.getGoods_price()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvPrice.setText("x" + bean.getGoods_num() + "  " + subtotal + "元");
                tvXj.setText(subtotal + "元");
                // Coins are shown only when use_wallet is non-empty and not "0" or "0.00"; for
                // example, use_wallet "5" with actual_payment "20.00" shows "5云币+20.00元",
                // otherwise just "20.00元".
                if (TextUtils.isEmpty(bean.getUse_wallet()) || "0".equals(bean.getUse_wallet()) || "0.00".equals(bean.getUse_wallet())) {
                    tvSfk.setText(bean.getActual_payment() + "元");
                } else {
                    tvSfk.setText(bean.getUse_wallet() + "云币+" + bean.getActual_payment() + "元");
                }

                tvOrderNo.setText("订单编号 : " + bean.getOrder_fly_id());
                tvOrderTime.setText("下单时间 : " + bean.getReg_time());

                // The status is compared as a string. Statuses 0, 3, 6 and 7 show the header with
                // a label and hide both middle cards, while every other status hides the header
                // and shows the remaining-count and code cards.
                switch ("" + bean.getOrder_status()) {
                    // Pending payment: both buttons are shown. Cancel calls cardCancel and closes
                    // the screen on success, and pay re-requests payment with the order's
                    // pay_method.
                    case "0":
                        llHead.setVisibility(View.VISIBLE);
                        tvType.setText("待支付");
                        tvTips.setText("请于10分钟内完成付款，超时将关闭订单");
                        llEnd.setVisibility(View.VISIBLE);
                        butCanel.setText("取消订单");
                        llMiddle1.setVisibility(View.GONE);
                        llMiddle2.setVisibility(View.GONE);
                        butCanel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // On a failed result or an exception nothing is shown and the
                                // screen stays open.
                                new OrderModel().cardCancel(bean.getOrder_fly_id(), new IOrderModel.ICallBack() {
                                    @Override
                                    public void onResult(JsonResult result) {
                                        if (result.isSuccess()) {
                                            T.showMessageLong(NewOrderDescActivity.this, "取消成功");
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onException(Exception e) {

                                    }
                                });
                            }
                        });
                        butPay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                repay(bean.getPay_method());
                            }
                        });
                        break;
                    // Closed for non-payment: the header explains it and no action buttons are
                    // offered.
                    case "3":
                        llHead.setVisibility(View.VISIBLE);
                        tvType.setText("已关闭");
                        tvTips.setText("超时未支付");
                        llEnd.setVisibility(View.GONE);
                        llMiddle1.setVisibility(View.GONE);
                        llMiddle2.setVisibility(View.GONE);
                        break;
                    case "6":
                        llHead.setVisibility(View.VISIBLE);
                        tvType.setText("待退款");
                        // The two refund states show only the label, with the tips line hidden.
                        tvTips.setVisibility(View.GONE);
                        llEnd.setVisibility(View.GONE);
                        llMiddle1.setVisibility(View.GONE);
                        llMiddle2.setVisibility(View.GONE);
                        break;
                    case "7":
                        llHead.setVisibility(View.VISIBLE);
                        tvType.setText("已退款");
                        tvTips.setVisibility(View.GONE);
                        llEnd.setVisibility(View.GONE);
                        llMiddle1.setVisibility(View.GONE);
                        llMiddle2.setVisibility(View.GONE);
                        break;
                    // Status 5 or 8 hides the button bar. Status 4 shows only a refund button that
                    // opens NewRefundActivity with the whole bean. Other values leave llEnd
                    // unchanged.
                    default:
                        llHead.setVisibility(View.GONE);
                        llMiddle1.setVisibility(View.VISIBLE);
                        llMiddle2.setVisibility(View.VISIBLE);
                        if (bean.getOrder_status() == 5 || bean.getOrder_status() == 8) {
                            llEnd.setVisibility(View.GONE);
                        } else if (bean.getOrder_status() == 4) {
                            llEnd.setVisibility(View.VISIBLE);
                            butPay.setVisibility(View.GONE);
                            butCanel.setText("申请退款");
                            butCanel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(NewOrderDescActivity.this, NewRefundActivity.class).putExtra("bean", bean));
                                }
                            });
                        }
                        // The remaining count is goods_num minus goods_used_Num; for example, 5
                        // bought and 2 used shows "(3份)".
                        tvCount.setText("(" + (bean.getGoods_num() - bean.getGoods_used_Num()) + "份)");
                        tvTime.setText("有效期至" + bean.getMod_time());

                        // A fresh adapter is built on every load from bean.getCode(), so refreshed
                        // codes replace the old list.
                        adapter = new ItemYzmAdapter(NewOrderDescActivity.this, bean.getCode());
                        listView.setAdapter(adapter);
                        break;
                }


            }

            @Override
            public void onException(Exception e) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Copies the server's WeChat pay fields into a PayReq and sends it through api, with the order
     * id carried in extData. A missing key throws JSONException, which is only logged, so no
     * request is sent.
     */
    private void wxinPay(JSONObject json) {
        try {
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("packagevalue");
            req.sign = json.getString("sign");
            req.extData = getIntent().getStringExtra("id"); // optional
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void alipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(NewOrderDescActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread;
                // the result map is then posted to mHandler so the UI reacts on the main thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Message code that links the result posted by alipay to its branch in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    // Success opens NewGoodOkActivity with the same order id and closes this
                    // screen; any other status only shows a failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(NewOrderDescActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(NewOrderDescActivity.this, NewGoodOkActivity.class).putExtra("id", getIntent().getStringExtra("id")));
                        finish();
                    } else {
                        Toast.makeText(NewOrderDescActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Scans every installed package for the WeChat package name and returns true on the first
     * match; a null or empty list gives false.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks the server to re-issue payment data for the order in the "id" extra and routes the
     * "data" string by payMethod. 1 sends it to Alipay as an order string. 2 parses it as JSON and
     * sends it to WeChat if the app is installed. Other values, failed results and exceptions do
     * nothing.
     */
    public void repay(final int payMethod) {
        new OrderModel().repay(getIntent().getStringExtra("id"), new IOrderModel.ICallBack() {
            @Override
            public void onResult(JsonResult result) {
                if (result.isSuccess()) {
                    String data = result.getResult().optString("data");
                    if (payMethod == 1) {
                        alipay(data);
                    } else if (payMethod == 2) {
                        try {
                            // A JSON parse error is only logged, so neither a pay request nor a
                            // message follows.
                            JSONObject object = new JSONObject(data);
                            if (isWeixinAvilible(NewOrderDescActivity.this)) {
                                wxinPay(object);
                            } else {
                                T.showMessage(NewOrderDescActivity.this, "请先安装微信客户端!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }
}
