/*
 * Handles the SMS-code step for the number passed from LoginFristActivity, with a registration
 * layout or a login layout. The isNew extra picks the layout. New users must enter an invitation
 * code before requesting a code, while existing users are sent a code on opening. A one-minute
 * CountDownTimer labels and locks the "get code" control while a code is pending. A successful
 * smsLogin saves the user and opens the main or face-binding screen. It then sets the push alias
 * and signs the user in to JMessage chat, registering the chat account first when needed.
 */
package cn.fenmerix.fly.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenmerix.fly.MainActivity;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.vr.WebActivity;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.model.ILoginModel;
import cn.fenmerix.fly.model.impl.LoginModel;
import cn.fenmerix.fly.utils.ActivityCollector;
import cn.fenmerix.fly.utils.FUtil;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.utils.T;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

/**
 * 获取验证码
 */

public class LoginSecondActivity extends BaseActivity implements View.OnClickListener {
    private Button butLogin;
    private LinearLayout ll;
    private TextView tvXy;
    /**
     * isYqm and isCode say whether the invite and code fields are non-empty; only the new-user
     * button coloring reads them.
     */
    private Boolean isYqm = false;
    private Boolean isCode = false;
    private boolean isNewUser= false;
    /**
     * The phone number handed over by the previous screen, used both for the SMS request and for
     * login.
     */
    private String userNum = "";
    private TextView tv1;
    private TextView tv2;
    private LinearLayout llYqm;
    private TextView tvCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_second);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        llYqm = (LinearLayout) findViewById(R.id.ll_yqm);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvCode.setOnClickListener(this);
        butLogin = (Button) findViewById(R.id.but_login);
        butLogin.setOnClickListener(this);

        ll = (LinearLayout) findViewById(R.id.ll);
        tvXy = (TextView) findViewById(R.id.tv_xy);
        tvXy.setOnClickListener(this);
        // Switching on a null String throws NullPointerException, so the isNew extra must be
        // present. Any value other than "1" or "2" leaves isNewUser false.
        switch (getIntent().getStringExtra("isNew")){
            case "1":
                isNewUser = true;
                break;
            case "2":
                isNewUser = false;
                break;
        }
        userNum = getIntent().getStringExtra("userNum");
        initView();
    }
    private void initView() {
        // New users get the invite row and two watchers; the button lights up only when both
        // fields have text.
        if(isNewUser){
            TitleHelper.simpleTitle(new WindowTitleManager(this), "注册");
            llYqm.setVisibility(View.VISIBLE);
            tv1.setText("欢迎注册FLY新用户");
            tv2.setText(userNum);
            getEtYqm().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(TextUtils.isEmpty(editable.toString())){
                        isYqm = false;
                    }else{
                        isYqm = true;

                    }
                    isTransparent();
                }
            });
            getEtCode().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(TextUtils.isEmpty(editable.toString())){
                        isCode = false;
                    }else{
                        isCode =true;
                    }
                    isTransparent();
                }
            });
        }else{
            TitleHelper.simpleTitle(new WindowTitleManager(this), "登录");
            llYqm.setVisibility(View.GONE);
            tv1.setText("已发送短信验证码到");
            tv2.setText(userNum);
            // Existing users are sent a code as soon as the screen opens, with no tap needed.
            sendCode();
            getEtCode().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // For existing users the button color depends only on the code field, so
                    // isTransparent is never used on this path.
                    if(TextUtils.isEmpty(editable.toString())){
                        butLogin.setBackgroundResource(R.drawable.btn_shape_lan0);
                    }else{
                        butLogin.setBackgroundResource(R.drawable.btn_shape_lan00);
                    }
                }
            });

        }
    }

    private EditText getEtYqm() {
        return (EditText) findViewById(R.id.et_yqm);
    }
    private EditText getEtCode() {
        return (EditText) findViewById(R.id.et_code);
    }
    private View getLine() {
        return findViewById(R.id.line);
    }
    //发送验证码 和信息回调
    private MyCount myCount;
    /*内部类实现 CountDownTimer （关键类）
     * 第一个参数是总的倒计时时间，第二个参数是每隔多少时间更新一次UI，onTick()为倒计时的回调方法。在倒计时结束后会调用onFinish()*/
    public class MyCount extends CountDownTimer {
        /**
         * The countdown drives tvCode: each tick shows the whole seconds left, and finishing
         * restores the label and re-enables it.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            tvCode.setText("获取验证码");
            tvCode.setEnabled(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms left shows "59s".
            tvCode.setText(millisUntilFinished / 1000 + "s");
        }
    }
    private void sendCode(){
        if (myCount != null) {
            // Cancelling first keeps two timers from writing to the same label.
            myCount.cancel();
        }
        // Sixty seconds in total, ticking once per second.
        myCount = new MyCount(60000, 1000);
        myCount.start();
        // The timer starts before the request returns, so the label counts down while the request
        // is in flight. The invite field's text is sent even for existing users, whose invite row
        // is hidden.
        new LoginModel().getSmsCode(userNum, getEtYqm().getText().toString().trim(), new ILoginModel.ISmsCallBack() {
            @Override
            public void onResult(Boolean isOk) {
                if (isOk) {
                    T.showMessage(LoginSecondActivity.this,"验证码已发送 请您查收!");
                    // The control is disabled only once the server confirms the send; onFinish
                    // enables it again.
                    tvCode.setEnabled(false);
                    getEtCode().requestFocus();
                } else {
                    // A failed send stops the countdown and restores the control at once so the
                    // user can retry.
                    if (myCount != null) {
                        myCount.cancel();
                    }
                    tvCode.setText("获取验证码");
                    tvCode.setEnabled(true);
                }
            }

            @Override
            public void onException(Exception e) {
                // myCount is always set here, because sendCode assigns it before making the
                // request.
                myCount.cancel();
                tvCode.setText("获取验证码");
                tvCode.setEnabled(true);
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                if(isNewUser){
                    // A new user must type an invitation code before a code can be requested.
                    if (!TextUtils.isEmpty(getEtYqm().getText())) {
                        sendCode();
                    } else {
                        T.showMessage(this, "请输入邀请码!");
                    }
                }else{
                    sendCode();
                }
                break;
            case R.id.but_login:
                // Checks the code first, then the invite code for new users only, and shows one
                // message per tap.
                if(TextUtils.isEmpty(getEtCode().getText())){
                    T.showMessage(this, "验证码不能为空!");
                }else if(isNewUser &&TextUtils.isEmpty(getEtYqm().getText())){
                    T.showMessage(this, "邀请码不能为空!");
                }else {
                    showLogin();
                    // The invite field's text is sent in both modes; the dialog is closed in both
                    // callbacks.
                    new LoginModel().smsLogin(userNum, getEtCode().getText().toString().trim(), getEtYqm().getText().toString().trim(), new ILoginModel.ILoginCallBack() {
                        @Override
                        public void onResult(UserInfo bean) {
                            dismiss();
                            // A null user means the login failed; nothing beyond closing the
                            // dialog happens.
                            if (bean != null) {
                                //保存用户信息
                                SPUtils.saveBean(LoginSecondActivity.this, "UserInfo", bean);
                                SPUtils.put(LoginSecondActivity.this, "isLogin", true);
                                // A face count of exactly 1 goes to the main screen; any other
                                // value, including 0, goes to face binding.
                                if (1 == bean.getFaceCount()) {
                                    startActivity(new Intent(LoginSecondActivity.this, MainActivity.class));
                                } else {
                                    startActivity(new Intent(LoginSecondActivity.this,BindFaceActivity.class));
                                }

                                //设置别名
                                JPushInterface.setAlias(LoginSecondActivity.this,1,bean.getUserId());
                                ActivityCollector.removeAllActivity();

                                if(isNewUser){
                                    //注册并登录极光聊天
                                    JMessageClient.register(bean.getUserId(), FUtil.MD5(bean.getUserId()), new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                            // A result code of 0 means success; any other code
                                            // shows the returned message.
                                            if (i == 0) {
                                                //注册成功后，登录极光聊天
                                                JMessageClient.login(bean.getUserId(), FUtil.MD5(bean.getUserId()), new BasicCallback() {
                                                    @Override
                                                    public void gotResult(int i, String s) {
                                                        // A failed chat login after registration only shows
                                                        // the message.
                                                        if (i != 0) {
                                                            T.showMessage(LoginSecondActivity.this, s);
                                                        }
                                                    }
                                                });
                                            } else {
                                                T.showMessage(LoginSecondActivity.this, s);
                                            }
                                        }
                                    });

                                }else{
                                    //登陆聊天
                                    JMessageClient.login(bean.getUserId(), FUtil.MD5(bean.getUserId()), new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                            // Existing users try chat login first and register
                                            // only if that login fails.
                                            if (i != 0) {
                                                //登录失败，注册
                                                JMessageClient.register(bean.getUserId(), FUtil.MD5(bean.getUserId()), new BasicCallback() {
                                                    @Override
                                                    public void gotResult(int i, String s) {
                                                        // After a successful register the login is retried.
                                                        // Its result is ignored, and a failed register is
                                                        // silent.
                                                        if (i == 0) {
                                                            JMessageClient.login(bean.getUserId(), FUtil.MD5(bean.getUserId()), new BasicCallback() {
                                                                @Override
                                                                public void gotResult(int i, String s) {

                                                                }
                                                            });

                                                        }
                                                    }
                                                });


                                            }
                                        }
                                    });

                                }
                            }

                        }

                        @Override
                        public void onException(Exception e) {
                            // An exception only closes the dialog; no message is shown.
                            dismiss();
                        }
                    });
                }
                break;
            case R.id.tv_xy:
                startActivity(new Intent(this, WebActivity.class).putExtra("title","用户协议").putExtra("url", "http://api.tools.example-host.example/docs/user.protocol.html"));
                break;
        }
    }
    private void isTransparent() {
        // Both the code and the invite field must have text to show the active style.
        if(isCode && isYqm){
            butLogin.setBackgroundResource(R.drawable.btn_shape_lan00);
        }else{
            butLogin.setBackgroundResource(R.drawable.btn_shape_lan0);
        }
    }


}
