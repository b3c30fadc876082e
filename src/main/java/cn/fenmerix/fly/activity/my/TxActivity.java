/*
 * Withdrawal screen: onCreate fetches the balance through UserModel.cash, shows it and keeps a
 * parsed copy in price, while the payout account comes from the "bean" extra or later from
 * AccountListActivity. The submit button checks the typed amount against a 100 minimum, against
 * price and against a chosen account before calling AccountModel.apply. A successful apply opens
 * InputOkActivity with a confirmation message. The fields price and info carry state between the
 * asynchronous balance callback, the click handler and onActivityResult.
 */
package cn.fenmerix.fly.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.AccountInfo;
import cn.fenmerix.fly.model.IAccountModel;
import cn.fenmerix.fly.model.IUserModel;
import cn.fenmerix.fly.model.impl.AccountModel;
import cn.fenmerix.fly.model.impl.UserModel;
import cn.fenmerix.fly.utils.MoneyValueFilter;
import cn.fenmerix.fly.utils.T;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

import java.math.BigDecimal;

/**
 * 提现
 */
public class TxActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv, tvPrice, tvUser;
    /**
     * Stays null until the cash callback delivers a balance that parses as a number, so a
     * non-numeric balance text also blocks every submit.
     */
    private BigDecimal price;
    /**
     * Account chosen for the payout; the submit path only reads its id, while the label shows its
     * Alipay account.
     */
    private AccountInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_tx);
        TitleHelper.simpleTitle(new WindowTitleManager(this), "提现");
        tv = findViewById(R.id.tv);
        tvPrice = findViewById(R.id.tv_price);
        tvUser = findViewById(R.id.tv_user);
        // The caller may hand in an account, as UserSetActivity does after a first-time add;
        // without one the label keeps its layout text until a pick.
        info = (AccountInfo) getIntent().getSerializableExtra("bean");
        if (info != null) {
            tvUser.setText(info.getAlipay_account());
        }
        tvUser.setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        new UserModel().cash(new IUserModel.ICallBack() {
            @Override
            public void onResult(String balance) {
                tvPrice.setText(balance);
                try {
                    // The label shows the raw text even when parsing fails here, so the screen can
                    // display a balance the checks never accept.
                    price = new BigDecimal(balance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(Exception error) {

            }
        });
        // The filter only shapes what can be typed; every check below still parses the text
        // itself.
        getEtPrice().setFilters(new InputFilter[]{new MoneyValueFilter()});
    }

    private EditText getEtPrice() {
        return findViewById(R.id.et_price);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                if (TextUtils.isEmpty(getEtPrice().getText())) {
                    T.showMessage(this, "请输入提现金额");
                } else if (new BigDecimal(getEtPrice().getText().toString().trim()).compareTo(new BigDecimal("100.00")) < 0) {
                    T.showMessage(this, "提现最低额度为100云币!");
                } else if (price == null || new BigDecimal(getEtPrice().getText().toString().trim()).compareTo(price) > 0) {
                    // balance not loaded yet counts as insufficient
                    T.showMessage(this, "余额不够了!");
                } else if (info == null) {
                    T.showMessage(this, "请选择提现账号");
                } else {
                    // The server gets the amount as a whole number of hundredths: 150.5 times
                    // 100.00 is 15050.000 and intValue yields 15050; intValue drops any fraction
                    // still left after the scaling.
                    new AccountModel().apply("1", "" + new BigDecimal(getEtPrice().getText().toString().trim()).multiply(new BigDecimal("100.00")).intValue(), "" + info.getId(), new IAccountModel.IApplyCallBack() {
                        @Override
                        public void onResult(boolean isOk) {
                            if (isOk) {
                                startActivity(new Intent(TxActivity.this, InputOkActivity.class).putExtra("title", "提交")
                                        .putExtra("content", "提现将在7个工作日内到账"));
                            }
                        }

                        @Override
                        public void onException(Exception error) {

                        }
                    });
                }
                break;
            case R.id.tv_user:
                // Opens the list as a picker with request code 100; the chosen account comes back
                // through onActivityResult.
                startActivityForResult(new Intent(this, AccountListActivity.class).putExtra("isResult", true), 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 with data counts as a pick; the request code is not checked.
        if (data != null && 200 == resultCode) {
            info = (AccountInfo) data.getSerializableExtra("bean");
            if (info != null) {
                tvUser.setText(info.getAlipay_account());
            }
        }
    }
}
