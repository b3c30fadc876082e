/*
 * Shown after a scan finds a shop, passed as the extra bean; it asks whether the user wants to
 * become a super member of that shop. Confirming binds the user to the merchant through
 * QrCodeModel; on success the saved UserInfo is marked super, a toast confirms it and the shop
 * page opens. Going back opens the shop page without binding. Both routes choose the VR view when
 * the shop's VR status is 2, otherwise the ordinary shop page, and then finish.
 */
package cn.fenmerix.fly.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.order.NewShopDescActivity;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.ShopInfo;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.model.IQrCodeModel;
import cn.fenmerix.fly.model.impl.QrCodeModel;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.utils.T;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

/**
 * 选择
 */
public class SaoChooseActivity extends BaseActivity implements View.OnClickListener {

    private ShopInfo shop;
    private TextView tv1;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sao_choose);
        WindowTitleManager titleManager = new WindowTitleManager(this);
        TitleHelper.simpleTitle(titleManager, "扫描结果");
        tv1 = (TextView) findViewById(R.id.tv1);
        text = (TextView) findViewById(R.id.text);
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.button_back).setOnClickListener(this);
        // The bean extra is required: onCreate and both buttons use shop without a null check.
        shop = (ShopInfo) getIntent().getSerializableExtra("bean");
        text.setText(shop.getFull_name() + "的超级会员吗?");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                bind(shop.getMerchants_id());
                break;
            case R.id.button_back:
                // Skipping the binding still leads to the shop, then closes this screen.
                if (2 == shop.getVr_status()) {
                    startActivity(new Intent(this, VrShopActivity.class).putExtra("url", shop.getVr_url()).putExtra("id", shop.getMerchants_id()));
                } else {
                    startActivity(new Intent(this, NewShopDescActivity.class).putExtra("id", shop.getMerchants_id()));
                }
                finish();
                break;
        }
    }

    private void bind(String id) {
        new QrCodeModel().bind(id, new IQrCodeModel.ICallBack() {
            @Override
            public void onResult(Boolean isOk) {
                // Only a true result updates the user; false or an exception leaves this screen
                // open with no message.
                if (isOk) {
                    // Assumes a UserInfo was saved at login; isSuper is set to 1 in that saved
                    // copy and written back rather than fetched again from the server.
                    UserInfo userInfo = SPUtils.getBean(SaoChooseActivity.this, "UserInfo", UserInfo.class);
                    userInfo.setIsSuper(1);
                    SPUtils.saveBean(SaoChooseActivity.this, "UserInfo", userInfo);
                    T.showMessage(SaoChooseActivity.this, "绑定成功!");
                    if (2 == shop.getVr_status()) {
                        startActivity(new Intent(SaoChooseActivity.this, VrShopActivity.class).putExtra("url", shop.getVr_url()).putExtra("id", shop.getMerchants_id()));
                    } else {
                        startActivity(new Intent(SaoChooseActivity.this, NewShopDescActivity.class).putExtra("id", shop.getMerchants_id()));
                    }


                    finish();
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }


}
