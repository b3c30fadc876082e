/*
 * Collects free-text feedback, shows a live character count out of 140, and posts the trimmed text
 * to ApiConfig.feedback. The post also carries the platform name and the app's version code. The
 * button click rejects blank input before save runs. A successful response opens InputOkActivity
 * with a title, a message and a thank-you text to display. Network errors go to MyCallback's
 * default handling.
 */
package cn.fenmerix.fly.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.utils.T;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        TitleHelper.simpleTitle(new WindowTitleManager(this),"帮助及反馈");
        tvPage=(TextView)findViewById(R.id.tv_page);
        findViewById(R.id.button).setOnClickListener(this);
        getEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is recomputed from the whole text on each change, so 12 typed
                // characters show as "12/140".
                int length =s.toString().length();
                tvPage.setText(length+"/140");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    private void save(String content) {

        // app_version carries the integer versionCode turned into a string, for example "0" when
        // the lookup in getVersionCode fails.
        OkHttpUtils.post().url(ApiConfig.feedback)
                .addParams("content", content)
                .addParams("phone_type", "android")

                .addParams("app_version", ""+getVersionCode(this))
                .context(MyApplication.getInstance())
                .build().execute(new MyCallback() {
            @Override
            public void onError(Call call, Exception e,int mId) {
                super.onError(call, e,mId);
            }

            @Override
            public void onResponse(JsonResult response, int mId) {
                // An unsuccessful response does nothing here, which leaves the user on the form
                // with their text intact.
                if (response.isSuccess()) {
                    startActivity(new Intent(FeedbackActivity.this, InputOkActivity.class)
                            .putExtra("title","反馈成功")
                            .putExtra("msg","反馈成功")
                            .putExtra("content","感谢您对我们的关注与支持,我们会认真处理您的反馈,尽快修复和完善相关功能"));

                }
            }
        });
    }

    /**
     * The field is looked up on every call rather than kept in a field; the watcher, the blank
     * check and the send all reach the same EditText this way.
     */
    private EditText getEdit() {
        return (EditText)findViewById(R.id.edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // Trimming before the check means input made only of spaces counts as empty and
                // gets a toast instead of a request.
                if(TextUtils.isEmpty(getEdit().getText().toString().trim())){
                    T.showMessage(this,"请填写反馈内容!");
                    return;
                }
               // The same trimmed text that passed the check is what gets sent.
               save(getEdit().getText().toString().trim());
                break;
        }
    }
    public static int getVersionCode(Context mContext) {
        // Starts at 0 so that a failed package lookup still returns a number.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = mContext.getPackageManager().
                    getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
