/*
 * Logs in with an on-screen digit keypad. MyKeyBoardView feeds keys into PasswordView, and
 * PasswordView reports edits, completion and Enter back to this activity. Both completion and
 * Enter read the face image saved under "face" and post it with the digits to the face-login
 * endpoint. On success the token, user info and login flag are stored and MainActivity opens. On
 * failure an error message shows and the digits are cleared.
 */
package cn.fenmerix.fly.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.fenmerix.fly.MainActivity;
import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;
import cn.fenmerix.fly.widget.MyKeyBoardView;
import cn.fenmerix.fly.widget.PasswordView;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 四位数解锁登陆
 */

public class FourNubActivity extends BaseActivity implements PasswordView.PasswordListener {
    private PasswordView passwordView;
    private MyKeyBoardView myKeyBoardView;
    private TextView tvMsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_nub);
        TitleHelper.simpleTitle(new WindowTitleManager(this),"");
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        passwordView = (PasswordView) findViewById(R.id.passwordView);
        myKeyBoardView = (MyKeyBoardView) findViewById(R.id.myKeyBoardView);
        // The keypad is given the password view as the receiver of its key presses, so no system
        // keyboard is needed.
        myKeyBoardView.setStrReceiver(passwordView);
        // Returning true consumes the touch, so the view's own touch handling never runs; a tap
        // only brings the keypad back.
        passwordView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                myKeyBoardView.setVisibility(View.VISIBLE);
                return true;
            }
        });
        passwordView.setPasswordListener(this);
        myKeyBoardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void passwordChange(String changeText) {
        // Any edit hides the error message left by a failed login.
        tvMsg.setVisibility(View.GONE);
    }

    @Override
    public void passwordComplete() {
        // Falls back to an empty string when no face image has been saved.
        String img = (String) SPUtils.get(this,"face","");
        String passWord = passwordView.getPassword();
        // The typed digits travel in the "mobile" parameter.
        login(img, "BASE64",passWord);
    }

    @Override
    public void keyEnterPress(String password,boolean isComplete) {
        // isComplete is not checked, so Enter submits whatever digits have been typed so far.
        String img = (String) SPUtils.get(this,"face","");
            login(img, "BASE64",password);
    }
    public void login(String image, String imageType, String mobile) {
        // The progress dialog opened here is closed in both onResponse and onError.
        showLogin();
        OkHttpUtils.post().url(ApiConfig.faceLogin).addParams("image", image).addParams("imageType", imageType).addParams("mobile", mobile)
                .context(MyApplication.getInstance()).build().execute(new MyCallback() {
            @Override
            public void onResponse(JsonResult response, int id) {
                dismiss();
                if (response.isSuccess()) {
                    UserInfo userInfo = response.toBean(UserInfo.class);
                    // The token comes from the response's data id and is saved with the
                    // application context.
                    String token = response.getDataId();
                    SPUtils.put(MyApplication.getInstance(), "token", token);
                    SPUtils.saveBean(FourNubActivity.this, "UserInfo", userInfo);
                    SPUtils.put(FourNubActivity.this, "isLogin", true);
                    startActivity(new Intent(FourNubActivity.this,MainActivity.class));
                }else{
                    tvMsg.setVisibility(View.VISIBLE);
                    // Clearing the digits lets the user retype at once; the next edit hides tvMsg
                    // again.
                    passwordView.deleteAll();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismiss();
                // The dialog is dismissed before the base callback's own error handling runs.
                super.onError(call, e, id);
            }
        });
    }
}
