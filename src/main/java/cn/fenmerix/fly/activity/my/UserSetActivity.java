/*
 * Form for adding a withdrawal account: the submit button requires a non-empty account and user
 * name, then sends both to AccountModel.add. When the server returns the new account, the
 * "isFrist" extra decides what follows: a first-time setup moves straight on to TxActivity with
 * the account as its "bean" extra, otherwise the screen closes and returns to its caller.
 */
package cn.fenmerix.fly.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.AccountInfo;
import cn.fenmerix.fly.model.IAccountModel;
import cn.fenmerix.fly.model.impl.AccountModel;
import cn.fenmerix.fly.utils.T;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

/**
 * 账号维护
 */
public class UserSetActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_user_set);
        TitleHelper.simpleTitle(new WindowTitleManager(this), "提现账号设置");
        findViewById(R.id.button).setOnClickListener(this);
    }

    private EditText getEtZh() {
        return findViewById(R.id.et_zh);
    }

    private EditText getEtUserName() {
        return findViewById(R.id.et_userName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                // The empty checks and the values sent both use the trimmed text.
                if (TextUtils.isEmpty(getEtZh().getText().toString().trim())) {
                    T.showMessage(this, "请输入账号");
                } else if (TextUtils.isEmpty(getEtUserName().getText().toString().trim())) {
                    T.showMessage(this, "请输入用户名");
                } else {
                    // The leading "1" matches the first argument TxActivity passes to apply.
                    new AccountModel().add("1", getEtZh().getText().toString().trim(), getEtUserName().getText().toString().trim(), new IAccountModel.IAddCallBack() {
                        @Override
                        public void onResult(AccountInfo info) {
                            // A refused account was already reported with the server's message.
                            if (info == null) {
                                return;
                            }
                            T.showMessage(UserSetActivity.this, "账号添加成功");
                            // In the first-time case this screen is not finished, so it stays
                            // below TxActivity in the back stack.
                            if (getIntent().getBooleanExtra("isFrist", false)) {
                                startActivity(new Intent(UserSetActivity.this, TxActivity.class).putExtra("bean", info));
                            } else {
                                // A caller that started this screen to add an account gets control
                                // back here without any result data.
                                finish();
                            }

                        }

                        @Override
                        public void onException(Exception error) {

                        }
                    });
                }
                break;
        }
    }
}
