/*
 * Shows one goods item passed in the launching intent, lets the user choose a quantity and
 * optionally offset the total with a coin balance, then creates an order on the server and hands
 * payment to the Alipay or WeChat SDK. onCreate binds the views and reads the item. onResume
 * fetches the balance, and only once that call answers does initListener attach the quantity
 * watcher, the pay button, the balance switch and the checkbox listeners. The fields count,
 * goodPrice, balance, isClick and id are shared by these listeners and by the Alipay result
 * handler. A server status of "2" skips outside payment and opens the result screen at once.
 */
package cn.fenmerix.fly.activity.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ch.ielse.view.SwitchView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.entitty.CardInfo;
import cn.fenmerix.fly.entitty.PayResult;
import cn.fenmerix.fly.model.IOrderModel;
import cn.fenmerix.fly.model.IUserModel;
import cn.fenmerix.fly.model.impl.OrderModel;
import cn.fenmerix.fly.model.impl.UserModel;
import cn.fenmerix.fly.utils.PicassoUtil;
import cn.fenmerix.fly.utils.T;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewGoodPayActivity extends BaseActivity {

    public static final String RSA_PRIVATE = "";
    public static final String RSA2_PRIVATE = "";

    /**
     * Message code that mHandler matches to recognise the Alipay result posted from the payment
     * thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Spendable balance parsed from the cash reply in onResume. It stays zero until a reply
     * arrives, and the deduction logic compares every subtotal against it.
     */
    private BigDecimal balance = BigDecimal.ZERO;
    /**
     * Unit price taken from the item. Every subtotal is this value times count.
     */
    private BigDecimal goodPrice = BigDecimal.ZERO;

    /**
     * Set by the balance reply and read once in initListener to choose between the working switch
     * listener and the empty one.
     */
    private boolean isClick = true;
    /**
     * Remembers which checkbox was last turned on, so that unchecking the current choice can
     * re-check it.
     */
    private Boolean isAliPay = true;
    private boolean isWeiXin = false;
    private BigDecimal max = new BigDecimal("100000");

    private IWXAPI api;
    private ImageView imgBack;
    private ImageView imgLogo;
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvPrice2;

    private LinearLayout llRight;
    private ImageView imgReduce;
    private ImageView imgPlus;
    private TextView tvCount;
    private TextView tvXj;

    private SwitchView switchView;
    private TextView tvText1;
    private TextView tvText2;

    private TextView tvSfk;
    private Button button;
    private CardInfo info;
    /**
     * Order id from the cardCreate reply. It is passed to NewGoodOkActivity and carried as extData
     * in the WeChat request.
     */
    private String id = "";

    /**
     * Quantity. The buttons keep it at 1 or more, and at most buy_max when buy_max is nonzero.
     */
    private int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pay);
        // The handle that wxinPay later uses to send the pay request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgLogo = (ImageView) findViewById(R.id.img_logo);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPrice2 = (TextView) findViewById(R.id.tv_price2);
        // setFlags replaces every paint flag, so anti-aliasing is added back next to the
        // strikethrough for the original price.
        tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        llRight = (LinearLayout) findViewById(R.id.ll_right);

        imgReduce = (ImageView) findViewById(R.id.img_reduce);
        imgPlus = (ImageView) findViewById(R.id.img_plus);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvXj = (TextView) findViewById(R.id.tv_xj);

        switchView = (SwitchView) findViewById(R.id.switchView);
        tvText1 = (TextView) findViewById(R.id.tv_text1);
        tvText2 = (TextView) findViewById(R.id.tv_text2);

        tvSfk = (TextView) findViewById(R.id.tv_sfk);
        button = (Button) findViewById(R.id.button);

        // The intent must carry a CardInfo under "bean", or the next line throws. Its goods_price
        // must be a decimal string, or the BigDecimal constructor throws NumberFormatException.
        info = (CardInfo) getIntent().getSerializableExtra("bean");

        goodPrice = new BigDecimal(info.getGoods_price());
        // Subtotal and amount due both start at one unit's price, which matches count = 1.
        tvXj.setText("\u00a5" + goodPrice);
        tvSfk.setText("\u00a5" + goodPrice);

        // The count field cannot be typed into, so its text always follows count through the plus
        // and minus buttons.
        getEtCount().setEnabled(false);
        initView();
    }

    /**
     * Looks the view up again on each call instead of holding it in a field.
     */
    private EditText getEtCount() {
        return (EditText) findViewById(R.id.et_count);
    }

    private CheckBox getCheckboxAlipay() {
        return (CheckBox) findViewById(R.id.checkbox_alipay);
    }

    private CheckBox getCheckboxWeixin() {
        return (CheckBox) findViewById(R.id.checkbox_weixin);
    }

    private void initView() {

        // The URL may list several images separated by commas; only the first is shown, so
        // "a.jpg,b.jpg" loads "a.jpg".
        if (info.getGoods_url().contains(",")) {
            PicassoUtil.displayRound(this, info.getGoods_url().split(",")[0], imgLogo, R.drawable.mr_default_big);
        } else {
            PicassoUtil.displayRound(this, info.getGoods_url(), imgLogo, R.drawable.mr_default_big);
        }

        tvTitle.setText(info.getGoods_name());
        tvPrice.setText("\u00a5" + info.getGoods_price());
        tvPrice2.setText("\u00a5" + info.getGoods_original_price());
        // A buy_max of 0 means no limit. The label is hidden and the plus button has no upper
        // bound.
        if (info.getBuy_max() == 0) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setText("限购" + info.getBuy_max() + "份");
        }
        // This runs before initListener adds the text watcher, so it starts no recalculation.
        getEtCount().setText("1");
        imgReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writing the new count into the field is what fires the watcher that recomputes
                // the totals.
                if (count > 1) {
                    count--;
                    getEtCount().setText(count + "");
                }
            }
        });
        imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With buy_max 3, taps take count from 1 to 2 to 3, and further taps do nothing.
                if (count < info.getBuy_max() || info.getBuy_max() == 0) {
                    count++;
                    getEtCount().setText(count + "");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both the result and the exception callback call initListener. On failure, balance and
        // isClick keep their previous values (zero and true the first time).
        new UserModel().cash(new IUserModel.ICallBack() {
            @Override
            public void onResult(String data) {
                if (!TextUtils.isEmpty(data)) {
                    // data must be a plain decimal string, otherwise the BigDecimal constructor
                    // throws inside the callback.
                    balance = new BigDecimal(data);
                    tvText1.setText("可用" + String.valueOf(balance) + "云币");
                    // Colours only the amount. For a balance of 12.5 the span runs from index 2 to
                    // 6 of the label.
                    setSpan(getResources().getColor(R.color.mainColor), tvText1, "可用".length(), ("可用" + String.valueOf(balance)).length());
                    // Only these three exact strings count as a zero balance. Any other spelling
                    // of zero sets isClick true.
                    if ("0".equals(data) || "0.00".equals(data) || "0.0".equals(data)) {
                        isClick = false;
                    } else {
                        isClick = true;
                    }
                } else {
                    isClick = false;
                }
                initListener();
            }

            @Override
            public void onException(Exception e) {
                initListener();
            }
        });
    }

    /**
     * Runs after each balance reply and uses the isClick value that reply has just set.
     */
    private void initListener() {

        getEtCount().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The total comes from count, not from the field text. For example, 12.50 × 3 =
                // 37.50.
                BigDecimal price = goodPrice.multiply(new BigDecimal(count));

                tvXj.setText("\u00a5" + price);
                // The buttons always write a number, so the field is empty only if its text is
                // cleared some other way. In that case just the deduction line is hidden.
                if (TextUtils.isEmpty(editable.toString())) {
                    tvText2.setVisibility(View.GONE);
                } else {
                    if (switchView.isOpened()) {
                        tvText2.setVisibility(View.VISIBLE);
                        // 抵扣额度 大于 消费金额
                        if (balance.compareTo(price) >= 0) {
                            // Balance 50 and price 37.50 deduct 37.50 and leave 0 to pay. Balance
                            // 20 deducts 20 and leaves 17.50 to pay.
                            tvText2.setText(", 本次抵扣" + price + "元");
                            setSpan(Color.parseColor("#fc5106"), tvText2, ", 本次抵扣".length(), (", 本次抵扣" + price).length());
                            tvSfk.setText("\u00a5" + "0");
                        } else {
                            tvSfk.setText("\u00a5" + price.subtract(balance));
                            tvText2.setText(", 本次抵扣" + String.valueOf(balance) + "元");
                            setSpan(Color.parseColor("#fc5106"), tvText2, ", 本次抵扣".length(), (", 本次抵扣" + String.valueOf(balance)).length());
                        }
                    } else {
                        tvSfk.setText("\u00a5" + price);
                        tvText2.setVisibility(View.GONE);
                    }
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Amounts are sent as whole cents. 37.50 × 100 gives "3750", and intValue drops
                // any fraction of a cent.
                BigDecimal price;
                String balanceStr = "0";
                String totalStr = "0";
                try {
                    price = goodPrice.multiply(new BigDecimal(count));
                    if (switchView.isOpened()) {
                        // 抵扣额度 大于 消费金额
                        if (balance.compareTo(price) >= 0) {
                            balanceStr = price.multiply(new BigDecimal("100")).intValue() + "";
                        } else {
                            balanceStr = balance.multiply(new BigDecimal("100")).intValue() + "";
                        }
                    }
                    totalStr = price.multiply(new BigDecimal("100")).intValue() + "";
                } catch (Exception e) {
                    T.showMessage(NewGoodPayActivity.this, "输入金额格式错误！");
                    e.printStackTrace();
                }
                String payType;
                // 微信
                if (getCheckboxWeixin().isChecked()) {
                    payType = "2";
                }
                // 支付宝
                else if (getCheckboxAlipay().isChecked()) {
                    payType = "1";
                } else {
                    T.showMessage(NewGoodPayActivity.this, "请选择支付方式！");
                    return;
                }
                // areaCode is read straight from the launching intent. The quantity goes to the
                // server as text.
                new OrderModel().cardCreate(getIntent().getStringExtra("areaCode"),
                        info.getMerchants_id(), totalStr, balanceStr, payType,
                        info.getGoods_id(), count + "", new IOrderModel.ICallBack() {
                            @Override
                            public void onResult(JsonResult result) {
                                try {
                                    // Status "2" opens the result screen without calling any
                                    // payment SDK. Status "1" carries the payload for the chosen
                                    // SDK. Any other status does nothing here.
                                    if ("2".equals(result.getStatus())) {
                                        id = result.getDataId();
                                        startActivity(new Intent(NewGoodPayActivity.this, NewGoodOkActivity.class).putExtra("id", id));
                                        finish();
                                    } else if ("1".equals(result.getStatus())) {
                                        id = result.getDataId();
                                        // data is a JSON string. For Alipay its "body" field is
                                        // the order string passed to payV2; for WeChat the whole
                                        // object is handed to wxinPay.
                                        String data = result.getResult().optString("data");
                                        if (TextUtils.isEmpty(data)) {
                                            T.showMessage(NewGoodPayActivity.this, "内部错误!");
                                        } else {
                                            if (getCheckboxAlipay().isChecked()) {
                                                try {
                                                    JSONObject object = new JSONObject(data);
                                                    alipay(object.getString("body"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (getCheckboxWeixin().isChecked()) {
                                                try {
                                                    JSONObject object = new JSONObject(data);
                                                    if (isWeixinAvilible(NewGoodPayActivity.this)) {
                                                        wxinPay(object);
                                                    } else {
                                                        T.showMessage(NewGoodPayActivity.this, "请先安装微信客户端!");
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                T.showMessage(NewGoodPayActivity.this, "请选择支付方式！");
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onException(Exception e) {

                            }
                        });
            }
        });

        // isClick is read only here, so the listener chosen stays in place until initListener runs
        // again. The empty listener leaves the totals unchanged.
        if (isClick) {
            switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView switchView) {
                    // Sets the open state before recomputing, so later watcher runs, which check
                    // isOpened, keep applying the deduction.
                    NewGoodPayActivity.this.switchView.setOpened(true);
                    if (!TextUtils.isEmpty(getEtCount().getText())) {
                        // Applies the same deduction rule as the text watcher, so toggling the
                        // switch and changing the count give the same figures.
                        BigDecimal price = goodPrice.multiply(new BigDecimal(count));
                        tvText2.setVisibility(View.VISIBLE);
                        if (balance.compareTo(price) >= 0) {
                            tvText2.setText(", 本次抵扣" + price + "元");
                            setSpan(Color.parseColor("#fc5106"), tvText2, ", 本次抵扣".length(), (", 本次抵扣" + price).length());
                            tvSfk.setText("\u00a5" + "0");
                        } else {
                            tvSfk.setText("\u00a5" + price.subtract(balance));
                            tvText2.setText(", 本次抵扣" + String.valueOf(balance) + "元");
                            setSpan(Color.parseColor("#fc5106"), tvText2, ", 本次抵扣".length(), (", 本次抵扣" + String.valueOf(balance)).length());
                        }
                    } else {
                        tvText2.setVisibility(View.GONE);
                    }
                }

                @Override
                public void toggleToOff(SwitchView switchView) {
                    NewGoodPayActivity.this.switchView.setOpened(false);
                    if (!TextUtils.isEmpty(getEtCount().getText())) {
                        // Switching off returns the amount due to the full price for the current
                        // count.
                        tvSfk.setText("\u00a5" + goodPrice.multiply(new BigDecimal(count)));
                        tvText2.setVisibility(View.GONE);
                    } else {
                        tvSfk.setText("");
                    }
                }
            });
        } else {
            // 没有可用云币时开关不做处理
            switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView switchView) {
                }

                @Override
                public void toggleToOff(SwitchView switchView) {
                }
            });
        }

        getCheckboxAlipay().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking one box clears the other. Unchecking the current choice re-checks it,
                // so tapping the selected box leaves it selected.
                if (b) {
                    isAliPay = true;
                    getCheckboxWeixin().setChecked(false);
                } else {
                    if (isAliPay) {
                        getCheckboxAlipay().setChecked(true);
                    }
                }
            }
        });

        getCheckboxWeixin().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // This must be set before Alipay is unchecked. Otherwise the Alipay listener
                    // would still see isAliPay true and check itself again.
                    isAliPay = false;
                    getCheckboxAlipay().setChecked(false);
                } else {
                    if (!isAliPay) {
                        getCheckboxWeixin().setChecked(true);
                    }
                }
            }
        });
    }

    // 调用微信支付
    private void wxinPay(JSONObject json) {
        // Copies the server fields into the request by their lowercase keys. A missing key throws
        // JSONException, which is logged, and no request is sent.
        try {
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("packagevalue");
            req.sign = json.getString("sign");
            req.extData = id;
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 支付宝支付
    private void alipay(final String orderInfo) {
        // payV2 blocks until the user finishes, so it runs on a new thread. Its result map goes
        // back through mHandler, so the toast and screen change happen on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(NewGoodPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The result map is logged under the tag "msp" before it is posted.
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

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // 获取支付宝支付状态
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(NewGoodPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // id was set from the cardCreate reply before alipay was called, so it is
                        // the id of the order just paid.
                        startActivity(new Intent(NewGoodPayActivity.this, NewGoodOkActivity.class).putExtra("id", id));
                        finish();
                    } else {
                        // Any status other than "9000" shows the failure toast and leaves the user
                        // on this screen to try again.
                        Toast.makeText(NewGoodPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 检测微信是否安装
     */
    public boolean isWeixinAvilible(Context context) {
        // Searches the installed packages for the exact name "com.tencent.mm". A null or empty
        // list returns false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
