/*
 * Reads the area chosen earlier from stored preferences under the key "area" and shows its city
 * and area name. The button sends the trimmed contact name, the area name and the area code
 * through ApplyModel. Only a true result moves on: it opens InputOkActivity with title, msg and
 * content extras and closes this form. A false result or an exception leaves the user on the form.
 */
package cn.fenmerix.fly.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.AreaInfo;
import cn.fenmerix.fly.model.IApplyModel;
import cn.fenmerix.fly.model.impl.ApplyModel;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.utils.T;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

/**
 * Applying to be the partner of the chosen area: a contact name for it.
 */
public class InputAddressActivity extends BaseActivity {
    /**
     * Loaded once in onCreate and reused by the click handler, so the request names the same area
     * the screen shows.
     */
    private AreaInfo areaInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_address);
        TitleHelper.simpleTitle(new WindowTitleManager(this), "城市合伙人");
        areaInfo = SPUtils.getBean(this, "area", AreaInfo.class);
        ((TextView) findViewById(R.id.tv_city)).setText(areaInfo.getCity_name() + areaInfo.getArea_name());
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ((EditText) findViewById(R.id.et_name)).getText().toString().trim();
                // Trimming first means a name of only spaces counts as empty and is rejected
                // before any request is made.
                if (TextUtils.isEmpty(name)) {
                    T.showMessage(InputAddressActivity.this, "请输入联系人");
                    return;
                }
                // The callback can fire after the user has left the screen; it only starts an
                // activity and finishes this one.
                new ApplyModel().save(name, areaInfo.getArea_name(), areaInfo.getArea_code(), new IApplyModel.IApplyCallBack() {
                    @Override
                    public void onResult(boolean isOk) {
                        if (isOk) {
                            startActivity(new Intent(InputAddressActivity.this, InputOkActivity.class)
                                    .putExtra("title", "提交成功")
                                    .putExtra("msg", "申请已提交")
                                    .putExtra("content", "我们会尽快与您联系"));
                            // Finishing after the start means back from the confirmation screen
                            // skips this form.
                            finish();
                        }
                    }

                    @Override
                    public void onException(Exception e) {

                    }
                });
            }
        });
    }
}
