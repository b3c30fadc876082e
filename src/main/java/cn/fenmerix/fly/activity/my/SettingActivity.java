/*
 * Signs the user out with one button. It deletes the push alias, sets the stored isLogin flag to
 * false, removes the stored token, clears the activities tracked by ActivityCollector and opens
 * the first sign-in screen.
 */
package cn.fenmerix.fly.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.login.LoginFristActivity;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.utils.ActivityCollector;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;
import cn.jpush.android.api.JPushInterface;

/**
 * Settings: signing out.
 */
public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TitleHelper.simpleTitle(new WindowTitleManager(this), "设置");
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is the sequence number JPush returns with the result of this
                // alias request.
                JPushInterface.deleteAlias(SettingActivity.this, 1);
                // MainActivity reads this flag to decide whether to connect IM, so it must be
                // false before any later start.
                SPUtils.put(SettingActivity.this, "isLogin", false);
                SPUtils.remove(SettingActivity.this, "token");
                // Tracked activities are cleared before the sign-in screen starts, so that new
                // screen is not among those cleared.
                ActivityCollector.removeAllActivity();
                startActivity(new Intent(SettingActivity.this, LoginFristActivity.class));
            }
        });
    }
}
