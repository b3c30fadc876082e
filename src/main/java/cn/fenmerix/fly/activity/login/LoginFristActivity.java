/*
 * Runs the first login step: phone-number entry over a looping background video. A text watcher
 * checks each edit against the phone pattern and recolors the login button to match. When the
 * number is valid, tapping login posts it to the new-customer check. The answer's isNew value and
 * the number are passed to LoginSecondActivity. Video playback is stopped in onStop and rebuilt in
 * onRestart.
 */
package cn.fenmerix.fly.activity.login;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.vr.WebActivity;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.utils.T;
import cn.fenmerix.fly.widget.fullScreen;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class LoginFristActivity extends BaseActivity implements View.OnClickListener {
    private fullScreen videoView;
    private ImageButton imgButClear;
    private Button butLogin;
    private LinearLayout ll;
    private TextView tvXy;
    /**
     * Tracks whether the current text matches the phone pattern; only the watcher and the initial
     * value set it.
     */
    private Boolean isPhone = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        videoView = (fullScreen) findViewById(R.id.videoview);
        imgButClear = (ImageButton) findViewById(R.id.img_but_clear);
        imgButClear.setOnClickListener(this);
        butLogin = (Button) findViewById(R.id.but_login);
        butLogin.setOnClickListener(this);

        ll = (LinearLayout) findViewById(R.id.ll);
        tvXy = (TextView) findViewById(R.id.tv_xy);
        tvXy.setOnClickListener(this);

        initEvent();
        // Each edit recomputes isPhone and then repaints the button, so the button color always
        // follows the latest text.
        getEtPhone().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text skips the regex and counts as not a phone number.
                if(!TextUtils.isEmpty(editable)){
                    if(isPhoneNumberValid(editable.toString())){
                        isPhone = true;
                    }else{
                        isPhone = false;
                    }
                }else{
                    isPhone = false;
                }
                isTransparent();
            }
        }) ;
    }
    /**
     * The view is looked up again on every call instead of being kept in a field.
     */
    private EditText getEtPhone() {
        return (EditText) findViewById(R.id.et_phone);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_but_clear:
                getEtPhone().getText().clear();
                // The clear button hides itself after emptying the field.
                imgButClear.setVisibility(View.GONE);
                break;

            case R.id.but_login:
                // Because && short-circuits, checkPhone runs only when isPhone is already true.
                // Its warning messages can therefore only appear if the text changed after the
                // last watcher update. Otherwise an invalid number just makes the tap do nothing.
                if (isPhone&&checkPhone()) {
                    getDataByNet();
                }
                break;
            case R.id.tv_xy:
                startActivity(new Intent(this, WebActivity.class).putExtra("title","用户协议").putExtra("url", "http://api.tools.example-host.example/docs/user.protocol.html"));
                break;
        }
    }

    /**
     * btn_shape_lan00 marks a valid number and btn_shape_lan0 an invalid one.
     */
    private void isTransparent() {
        if(isPhone){
            butLogin.setBackgroundResource(R.drawable.btn_shape_lan00);
        }else{
            butLogin.setBackgroundResource(R.drawable.btn_shape_lan0);
        }
    }

    private void initEvent() {
        // Builds an android.resource URI for the raw video resource in this app's package.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.start);
        MediaController mp = new MediaController(this);// 指定播放的组件
        // A controller is attached but kept invisible, so no playback controls ever show.
        mp.setVisibility(View.INVISIBLE);
        videoView.setMediaController(mp);
        // The video is neither clickable nor focusable, so taps fall through to the form.
        videoView.setClickable(false);
        videoView.setFocusable(false);
        //循环播放
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Restarting on completion makes the clip loop.
                videoView.start();
            }
        });
        videoView.setVideoURI(uri);
        videoView.start();
    }

    /**
     * Checks run in order, empty first and then format, so only the first failing check shows its
     * message.
     */
    public boolean checkPhone() {
        boolean isOk = false;
        if (TextUtils.isEmpty(getEtPhone().getText())) {
            T.showMessage(this, "手机号不能为空!");
        } else if (!isPhoneNumberValid(getEtPhone().getText().toString())) {
            T.showMessage(this, "请输入正确的手机号!");
        } else {
            isOk = true;
        }
        return isOk;
    }
    private void getDataByNet() {
        // The number is trimmed before sending; the same trimmed text is read again when the
        // response arrives.
        OkHttpUtils.post().url(ApiConfig.isNewCustomer).addParams("mobile", getEtPhone().getText().toString().trim()).context(this).build().execute(new MyCallback() {
            @Override
            public void onResponse(JsonResult response, int id) {
                if (response.isSuccess()) {
                    // optString yields an empty string if isNew is absent, and that value is
                    // forwarded as is.
                    String isNew = response.getData().optString("isNew");
                    startActivity(new Intent(LoginFristActivity.this, LoginSecondActivity.class).putExtra("isNew",isNew).putExtra("userNum",getEtPhone().getText().toString().trim()));
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Success does not call dismiss here; only the error path does.
                dismiss();
            }
        });
    }
    // 检查手机号格式是否合法
    public boolean isPhoneNumberValid(String phoneNumber)
    {
        boolean isValid = false;
        // Accepts exactly eleven digits: a 1, then a digit from 3 to 9, then nine more digits. A
        // number whose second digit is 2, or one of ten digits, fails.
        String phone ="^1[3-9]\\d{9}$";
            Pattern pattern = Pattern.compile(phone);
            Matcher matcher = pattern.matcher(phoneNumber);
            if(matcher.matches()){
                isValid = true;
        }
        return isValid;
    }

    @Override
    protected void onRestart() {
        // onStop calls stopPlayback, so the URI, controller and loop listener are set up again
        // before playback resumes.
        initEvent();
        super.onRestart();
    }
    @Override
    protected void onStop() {
        // Stopping here pairs with the rebuild in onRestart.
        videoView.stopPlayback();
        super.onStop();
    }

}
