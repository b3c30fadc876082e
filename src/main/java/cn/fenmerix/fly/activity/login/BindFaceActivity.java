/*
 * Shown after sign-in. One button opens MyFaceActivity to set up face sign-in, and the skip link
 * opens MainActivity directly.
 */
package cn.fenmerix.fly.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.fenmerix.fly.MainActivity;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.my.MyFaceActivity;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

/**
 * Offered after a sign-in while face sign-in is off: turn it on, or go on to the app.
 */
public class BindFaceActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_face);
        TitleHelper.simpleTitle(new WindowTitleManager(this), "刷脸登录");
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.tv_skip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only these two views have this activity as their listener, so each click takes one of
        // the two branches.
        switch (v.getId()) {
            case R.id.button:
                startActivity(new Intent(this, MyFaceActivity.class));
                break;
            case R.id.tv_skip:
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
        // Runs after either choice, so pressing back on the next screen does not return here.
        finish();
    }
}
