/*
 * Shows the saved user's avatar and masked user name and offers two ways on: the face button opens
 * MyFaceActivity, and the underlined SMS text opens LoginFristActivity. The profile is reread from
 * preferences on every resume, so it reflects the latest saved bean.
 */
package cn.fenmerix.fly.activity.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.my.MyFaceActivity;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.utils.PicassoUtil;
import cn.fenmerix.fly.utils.SPUtils;

public class FaceLoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgHead;
    private TextView tvUser;
    private TextView tvSms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_login);
        imgHead = (ImageView) findViewById(R.id.img_head);
        tvUser = (TextView) findViewById(R.id.tv_user);
        findViewById(R.id.but_face).setOnClickListener(this);
        tvSms = (TextView) findViewById(R.id.tv_sms);
        tvSms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FaceLoginActivity.this,LoginFristActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A saved UserInfo must exist here, as its fields are read without a null check.
        UserInfo userInfo = SPUtils.getBean(this, "UserInfo", UserInfo.class);
        PicassoUtil.displayCircle(this, userInfo.getHeadImg(), imgHead, R.drawable.mr_profile);
        String text = userInfo.getUserName();
        if (!TextUtils.isEmpty(text)) {
            // Masks the middle four digits of an 11-digit run: "13812345678" becomes
            // "13812****78"; a name with no run of eleven digits is shown unchanged.
            text = text.replaceAll("(\\d{5})\\d{4}(\\d{2})", "$1****$2");
            tvUser.setText(text);
        } else {
            tvUser.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The face button opens MyFaceActivity; this screen stays open beneath it.
            case R.id.but_face:
                startActivity(new Intent(FaceLoginActivity.this,MyFaceActivity.class));
                break;
        }
    }
}
