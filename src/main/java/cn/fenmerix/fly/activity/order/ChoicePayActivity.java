/*
 * Collects an amount to pay a merchant, lets the user apply one coupon and their wallet balance,
 * and creates an order paid through Alipay or WeChat. onCreate binds views; each onResume fetches
 * the balance, wires the listeners once that call returns, and reloads the coupon list. Typing,
 * coupon taps and switch toggles all recompute the displayed payable amount from the shared fields
 * balance, couponPrice and serviceCondition. The button converts amounts to cents and calls
 * OrderModel.create. The result then goes straight to OrderDescActivity, to an Alipay task on a
 * worker thread answered through mHandler, or to a WeChat PayReq.
 */
package cn.fenmerix.fly.activity.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ch.ielse.view.SwitchView;

import cn.fenmerix.fly.MyItemClickListener;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.adapter.PayCouponAdapter;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.entitty.PayCouponInfo;
import cn.fenmerix.fly.entitty.PayResult;
import cn.fenmerix.fly.model.ICouponModel;
import cn.fenmerix.fly.model.IOrderModel;
import cn.fenmerix.fly.model.IUserModel;
import cn.fenmerix.fly.model.impl.CouponModel;
import cn.fenmerix.fly.model.impl.OrderModel;
import cn.fenmerix.fly.model.impl.UserModel;
import cn.fenmerix.fly.utils.MoneyValueFilter;
import cn.fenmerix.fly.utils.T;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChoicePayActivity extends BaseActivity {

    private TextView tvTips;
    private RecyclerView recyclerView;
    private PayCouponAdapter adapter;
    private TextView tvText1;
    private TextView tvText2;
    private ImageView imgBack;
    private TextView tvTitle;
    private SwitchView switchView;
    private TextView tvPrice;
    private Button button;
    private IWXAPI api;
    /**
     * Wallet balance in yuan, replaced in onResume when cash() returns a non-empty string; it
     * stays 0 if that call fails or returns nothing.
     */
    private BigDecimal balance = new BigDecimal(0);

    /**
     * Set from the order-create result and later passed to OrderDescActivity and embedded in the
     * WeChat request's extData, so it must be assigned before either payment starts.
     */
    private String id = "";//订单的编号
    /**
     * Read only when initListener runs, to choose between the working and the do-nothing switch
     * listeners; onResume sets it to false before calling initListener when the balance is empty
     * or zero.
     */
    private boolean isClick = true;//是否打开开关

    private boolean isWeiXin = false;//是否是微信支付

    /**
     * Upper bound enforced in onTextChanged: any parsed entry above 100000 is replaced by this
     * value.
     */
    private BigDecimal max = new BigDecimal("100000");

    /**
     * Public setter; when true, the next onResume clears the flag and opens OrderDescActivity for
     * the current id, so order details open once after control returns to this screen.
     */
    public void setWeiXin(boolean fromWeixin) {
        isWeiXin = fromWeixin;
    }

    /**
     * Tracks which payment checkbox is currently active so the checkbox listeners can keep exactly
     * one of them checked.
     */
    private Boolean isAliPay = true;
    private RelativeLayout footerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_pay);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        tvTips = findViewById(R.id.tv_tips);
        recyclerView = findViewById(R.id.recyclerView);
        switchView = findViewById(R.id.switchView);
        tvPrice = findViewById(R.id.tv_price);
        button = findViewById(R.id.button);
        // Raises the pay button above its siblings in the layout's drawing order.
        button.bringToFront();
        tvText1 = findViewById(R.id.tv_text1);
        tvText2 = findViewById(R.id.tv_text2);
        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle.setText(getIntent().getStringExtra("title"));
        footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_end_text, null);
    }

    /**
     * Loads the user's coupons for the merchant from the intent extra into a horizontal list, or
     * shows tvTips when there are none or the request fails.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        ICouponModel iCouponModel = new CouponModel();
        iCouponModel.myList(getIntent().getStringExtra("merchants_id"), "0", null, null, "1", "1000", new ICouponModel.IMyListCallBack() {
            @Override
            public void onResult(ArrayList<PayCouponInfo> couponInfos) {
                if (couponInfos != null && couponInfos.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.GONE);
                    // The adapter and its click listener are built only from the first non-empty
                    // result; later loads from onResume keep the existing adapter and its data.
                    if (adapter == null) {
                        adapter = new PayCouponAdapter(ChoicePayActivity.this, couponInfos);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new MyItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Reads the entered amount fresh on every tap; an empty field
                                // counts as 0, so with nothing typed any coupon whose condition is
                                // above 0 is rejected.
                                PayCouponInfo thisCoupon = adapter.datas.get(position);
                                BigDecimal price = new BigDecimal("0");
                                if (!TextUtils.isEmpty(getEtPrice().getText().toString().trim())) {
                                    price = new BigDecimal(getEtPrice().getText().toString().trim());
                                }
                                // Tapping the selected coupon deselects it. Tapping another coupon
                                // selects it only if the amount reaches its condition. Example:
                                // amount 50, condition 30, discount 5 selects the coupon and
                                // setPrice shows 45.
                                if (thisCoupon.isChoice()) {//判断当前item是否是选中的
                                    adapter.setChoice();//取消选中的优惠券
                                    couponPrice = null;//取消优惠券的优惠金额
                                    serviceCondition = null;//取消优惠券的使用条件
                                    setPrice(price);
                                } else {//这里要判断支付的金额是否大于优惠券的使用条件
                                    if (price.compareTo(new BigDecimal(thisCoupon.getServiceCondition())) >= 0) {//如果支付的金额大于等于优惠券的使用条件
                                        adapter.setChoice(position);//选中的优惠券设置为当前优惠券
                                        couponPrice = new BigDecimal(thisCoupon.getPreferentialAmount());//优惠券的优惠金额
                                        serviceCondition = new BigDecimal(thisCoupon.getServiceCondition());//优惠券的使用条件
                                        setPrice(price);
                                    } else {//如果不满足优惠券的使用条件
                                        adapter.setChoice();//取消选中的优惠券
                                        couponPrice = null;//取消优惠券的优惠金额
                                        serviceCondition = null;//取消优惠券的使用条件
                                        setPrice(price);
                                        T.showMessage(ChoicePayActivity.this, "不满足使用条件!");
                                    }
                                }
                            }
                        });
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onException(Exception e) {
                recyclerView.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isWeiXin is cleared before starting the activity, so a later resume does not open order
        // details a second time.
        if (isWeiXin) {
            isWeiXin = false;
            startActivity(new Intent(ChoicePayActivity.this, OrderDescActivity.class).putExtra("id", id));
        }
        IUserModel user = new UserModel();
        user.cash(new IUserModel.ICallBack() {
            @Override
            public void onResult(String cash) {
                if (!TextUtils.isEmpty(cash)) {
                    balance = new BigDecimal(cash);
                    tvText1.setText("可用" + String.valueOf(balance) + "云币");
                    // The highlighted range starts after the two-character label and ends after
                    // the balance digits. For balance 12.5 it covers characters 2 to 6 of
                    // "可用12.5云币".
                    setSpan(getResources().getColor(R.color.mainColor), tvText1, "可用".length(), ("可用" + String.valueOf(balance)).length());

                    // Only these three literal spellings disable the switch; other representations
                    // of zero such as "0.000" still leave isClick true.
                    if ("0".equals(cash) || "0.00".equals(cash) || "0.0".equals(cash)) {
                        //余额为0，开关按钮不可操作
                        isClick = false;
                    }
                } else {
                    //未获取到余额，开关按钮不可操作
                    isClick = false;
                }
                // Listeners are installed only after the balance request finishes, on success or
                // failure, so isClick already holds its final value when the switch listener is
                // chosen.
                initListener();
            }
            @Override
            public void onException(Exception ex) {
                initListener();
            }
        });
        // Runs in parallel with the balance request; coupons and balance can arrive in either
        // order.
        initRecyclerView();
    }
    /**
     * Computes the payable amount after coupon and balance and writes it to tvPrice and tvText2.
     * Coupon then balance: with price 50, coupon 5 and balance 20, it shows "抵扣20" and 25; with
     * balance 60 it shows "抵扣45" and 0.
     */
    private void setPrice(BigDecimal price) {
        if (couponPrice != null) {
            // A coupon that no longer meets its condition, because the user lowered the amount, is
            // dropped here. The selection, discount and condition are cleared and the display is
            // recomputed without it.
            if (price.compareTo(serviceCondition) >= 0) {//判断支付的金额是否满足优惠券的使用条件
                price = price.subtract(couponPrice);
            } else {
                if (adapter != null) {
                    adapter.setChoice();
                }
                couponPrice = null;
                serviceCondition = null;
                setPrice(price);
            }
        }
        // The balance deduction is shown only while the switch is open; when closed the
        // coupon-adjusted price is shown in full.
        if (switchView.isOpened()) {
            tvText2.setVisibility(View.VISIBLE);
            if (balance.compareTo(price) >= 0) {
                tvText2.setText(", 本次抵扣" + price + "元");
                setSpan(Color.parseColor("#fc5106"), tvText2, ", 本次抵扣".length(), (", 本次抵扣" + price).length());
                tvPrice.setText("0元");
            } else {
                tvPrice.setText((price.subtract(balance)) + "元");
                tvText2.setText(", 本次抵扣" + balance + "元");
                setSpan(Color.parseColor("#fc5106"), tvText2, ", 本次抵扣".length(), (", 本次抵扣" + balance ).length());
            }
        } else {
            tvPrice.setText(price + "元");
            tvText2.setVisibility(View.GONE);
        }
    }
    /**
     * These two fields are always set or cleared together in the shown code; setPrice depends on
     * serviceCondition being non-null whenever couponPrice is.
     */
    private BigDecimal couponPrice;//选中优惠券的优惠金额
    private BigDecimal serviceCondition;//选中优惠券的使用条件
    /**
     * Wires the amount field, pay button, balance switch and payment checkboxes. It runs from the
     * balance callback, so it runs again on every onResume.
     */
    private void initListener() {
        // MoneyValueFilter restricts what the user can type into the amount field before the
        // watcher sees it.
        getEtPrice().setFilters(new InputFilter[]{new MoneyValueFilter()});
        getEtPrice().addTextChangedListener(new TextWatcher() {
            boolean hint;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                // An empty field shows its hint at 14sp; any typed text switches to 21sp.
                if (charSequence.length() == 0) {
                    hint = true;
                    getEtPrice().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    hint = false;
                    getEtPrice().setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                }

                if (start >= 0) {
                    try {
                        // Input that does not parse, such as a lone ".", throws here and is only
                        // logged, so the cap is skipped for that keystroke.
                        BigDecimal num = new BigDecimal(charSequence.toString());
                        if (num.compareTo(max) > 0) {
                            CharSequence newText = String.valueOf(max);

                            // setText re-enters this watcher; the second pass parses exactly
                            // 100000, which is not above max, so the replacement does not repeat.
                            getEtPrice().setText(newText);

                            // 设置新光标所在的位置
                            getEtPrice().setSelection(newText.length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field also drops any selected coupon, since an amount of 0 meets no
                // positive condition, and shows a payable amount of 0.
                if (TextUtils.isEmpty(editable.toString())) {
                    tvText2.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.setChoice();
                    }
                    couponPrice = null;
                    serviceCondition = null;
                    setPrice(new BigDecimal("0"));
                } else {
                    BigDecimal price = new BigDecimal(getEtPrice().getText().toString().trim());
                    setPrice(price);
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects empty input and the literal zero spellings before any parsing; other
                // zero forms, such as "00", pass on to the parsing below.
                if (TextUtils.isEmpty(getEtPrice().getText().toString().trim())) {
                    T.showMessage(ChoicePayActivity.this, "请输入金额！");
                } else if ("0".equals(getEtPrice().getText().toString().trim()) || "0.0".equals(getEtPrice().getText().toString().trim())
                        || "0.00".equals(getEtPrice().getText().toString().trim())) {
                    T.showMessage(ChoicePayActivity.this, "请输入正确金额！");
                } else {

                    // Both amounts are sent as whole cents and start at "0". use_wallet stays "0"
                    // when the switch is closed.
                    String total_money = "0";
                    String use_wallet = "0";
                    try {
                        BigDecimal price = new BigDecimal(getEtPrice().getText().toString().trim());
                        if (switchView.isOpened()) {//判断是否进行云币余额抵扣
                            if (balance.compareTo(price) >= 0) {//余额大于等于要支付的金额
                                // intValue drops anything beyond the cent. Example: entered 12.5
                                // with balance 8 gives use_wallet "800" and total_money "1250";
                                // with balance 20 both are "1250".
                                use_wallet = "" + price.multiply(new BigDecimal("100")).intValue();//要抵扣的金额等于输入的金额
                            } else {//余额小于要支付的金额
                                use_wallet = "" + balance.multiply(new BigDecimal("100")).intValue();//要抵扣的金额等于余额
                            }
                        }
                        // total_money is the entered amount before any coupon. The coupon reaches
                        // the order only through merActRelationId below.
                        total_money = "" + price.multiply(new BigDecimal("100")).intValue();
                    } catch (Exception e) {
                        T.showMessage(ChoicePayActivity.this, "输入金额格式错误！");
                        e.printStackTrace();
                    }
                    // The type code sent to the order is "2" for the WeChat checkbox and "1" for
                    // Alipay; WeChat is checked first.
                    String type = "";
                    if (getCheckboxWeixin().isChecked()) {
                        type = "2";
                    } else {
                        if (getCheckboxAlipay().isChecked()) {
                            type = "1";
                        } else {
                            T.showMessage(ChoicePayActivity.this, "请选择支付方式！");
                            return;
                        }
                    }
                    // Sent as an empty string when no adapter exists or no coupon is selected.
                    String merActRelationId = "";
                    PayCouponInfo thisCoupon ;
                    if (adapter != null) {
                        thisCoupon = adapter.getChoice();
                    } else {
                        thisCoupon = null;
                    }
                    if (thisCoupon != null) {
                        merActRelationId = thisCoupon.getMerActRelationId();
                    }
                    IOrderModel orderModel = new OrderModel();
                    // Area code and merchant id come from the launching intent; onException does
                    // nothing, so a failed request leaves the screen unchanged.
                    orderModel.create(getIntent().getStringExtra("areaCode"), getIntent().getStringExtra("merchants_id"), total_money, use_wallet, type, merActRelationId, new IOrderModel.ICallBack() {
                        @Override
                        public void onResult(JsonResult data) {
                            try {
                                // Status "2" means no external payment step follows: the order id
                                // is stored and order details open right away, ending this screen.
                                if ("2".equals(data.getStatus())) {
                                    id = data.getDataId();
                                    startActivity(new Intent(ChoicePayActivity.this, OrderDescActivity.class).putExtra("id", id));
                                    finish();
                                } else if ("1".equals(data.getStatus())) {
                                    id = data.getDataId();
                                    String jsonOrder = data.getResult().optString("data");
                                    if (TextUtils.isEmpty(jsonOrder)) {
                                        T.showMessage(ChoicePayActivity.this, "内部错误!");
                                    } else {
                                        if (getCheckboxAlipay().isChecked()) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(jsonOrder);
                                                // The Alipay SDK takes the order string from the
                                                // "body" key of that inner JSON.
                                                alipay(jsonObject.getString("body"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else if (getCheckboxWeixin().isChecked()) {
                                            // The WeChat request is sent only if the package check
                                            // below finds the client installed; otherwise the user
                                            // is asked to install it.
                                            if (isWeixinAvilible(ChoicePayActivity.this)) {
                                                JSONObject jsonObject = new JSONObject(jsonOrder);
                                                wxinPay(jsonObject);
                                            } else {
                                                T.showMessage(ChoicePayActivity.this, "请先安装微信客户端!");
                                            }
                                        } else {
                                            T.showMessage(ChoicePayActivity.this, "请选择支付方式！");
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
            }
        });
        // With isClick false the listener below is a no-op that never calls setOpened.
        if (isClick) {
            switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView switchView) {
                    // The listener sets the opened state itself before recomputing, mirroring what
                    // setPrice later reads through isOpened.
                    ChoicePayActivity.this.switchView.setOpened(true);
                    BigDecimal price;
                    if (!TextUtils.isEmpty(getEtPrice().getText())) {
                        price = new BigDecimal(getEtPrice().getText().toString().trim());
                        // Recomputes inline like setPrice but without rechecking the coupon
                        // condition, since the amount has not changed.
                        if (couponPrice != null) {
                            price = price.subtract(couponPrice);
                        }
                        tvText2.setVisibility(View.VISIBLE);
                        if (balance.compareTo(price) >= 0) {
                            tvText2.setText(", 本次抵扣" + price + "元");
                            setSpan(Color.parseColor("#fc5106"), tvText2, ", 本次抵扣".length(), (", 本次抵扣" + price).length());
                            tvPrice.setText("0元");
                        } else {
                            tvPrice.setText((price.subtract(balance)) + "元");
                            tvText2.setText(", 本次抵扣" + String.valueOf(balance) + "元");
                            setSpan(Color.parseColor("#fc5106"), tvText2, ", 本次抵扣".length(), (", 本次抵扣" + String.valueOf(balance)).length());

                        }
                    } else {
                        tvText2.setVisibility(View.GONE);
                    }
                }
                @Override
                public void toggleToOff(SwitchView switchView) {
                    ChoicePayActivity.this.switchView.setOpened(false);
                    BigDecimal price;
                    if (!TextUtils.isEmpty(getEtPrice().getText())) {
                        price = new BigDecimal(getEtPrice().getText().toString().trim());
                        if (couponPrice != null) {
                            price = price.subtract(couponPrice);
                        }
                        // With the switch off, the coupon-adjusted price is shown; an empty field
                        // clears tvPrice.
                        tvPrice.setText("" + price);
                        tvText2.setVisibility(View.GONE);
                    } else {
                        tvPrice.setText("");
                    }

                }
            });
        } else {
            switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView switchView) {//切换打开
                }
                @Override
                public void toggleToOff(SwitchView switchView) {//切换关闭
                }
            });

        }
        // Together with the WeChat listener, keeps exactly one payment method checked. Checking
        // Alipay unchecks WeChat. Unchecking Alipay while it is the active method immediately
        // checks it again.
        getCheckboxAlipay().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isAliPay = true;
                    getCheckboxWeixin().setChecked(false);
                } else {
                    // isAliPay has already been set to false by the WeChat listener when WeChat is
                    // chosen, so this re-check only fires when the user taps the checked Alipay
                    // box itself.
                    if (isAliPay) {
                        getCheckboxAlipay().setChecked(true);
                    }

                }

            }
        });
        // Mirror of the Alipay listener. Choosing WeChat sets isAliPay to false before unchecking
        // Alipay, which stops that listener from re-checking itself.
        getCheckboxWeixin().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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


    /**
     * Looks the view up on every call instead of caching it; the two checkbox getters below work
     * the same way.
     */
    private EditText getEtPrice() {
        return (EditText) findViewById(R.id.et_price);
    }


    private CheckBox getCheckboxAlipay() {
        return (CheckBox) findViewById(R.id.checkbox_alipay);
    }


    private CheckBox getCheckboxWeixin() {
        return (CheckBox) findViewById(R.id.checkbox_weixin);
    }

    public static final String RSA_PRIVATE = "";
    public static final String RSA2_PRIVATE = "";
    /**
     * The message code for Alipay results; mHandler acts only on this code.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created on the main thread, so handleMessage runs there and can touch views and start
     * activities after the pay thread posts its result.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2; PayResult extracts the status used
                    // below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ChoicePayActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        // On success the order id saved from the create call is passed to
                        // OrderDescActivity and this screen closes; on failure the user stays here
                        // and can retry.
                        startActivity(new Intent(ChoicePayActivity.this, OrderDescActivity.class).putExtra("id", id));
                        finish();
                    } else {
                        Toast.makeText(ChoicePayActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * payV2 returns its result map synchronously, so it runs on a new thread, and the map is
     * handed to mHandler for the UI work.
     */
    private void alipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ChoicePayActivity.this);
                // The second argument is passed as true to payV2.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Returns true only if an installed package's name matches the literal exactly; a null package
     * list or no match gives false.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 requests basic package info, which is all the name comparison needs.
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
    /**
     * Copies the server-provided keys into a PayReq and sends it through api, which onCreate
     * created. A missing key throws and is only logged, so no request is sent.
     */
    private void wxinPay(JSONObject json) {
        try {
            PayReq msg = new PayReq();
            msg.appId = json.getString("appid");
            msg.partnerId = json.getString("partnerid");
            msg.prepayId = json.getString("prepayid");
            msg.nonceStr = json.getString("noncestr");
            msg.timeStamp = json.getString("timestamp");
            msg.packageValue = json.getString("packagevalue");
            msg.sign = json.getString("sign");
            // Tags the request with the order id, prefixed with "md_"; id must already hold the
            // value from the create call.
            msg.extData = "md_" + id;
            api.sendReq(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
