/*
 * Shows the user's super membership card and its merchant. onCreate binds the views and calls
 * getDataByNet, which sends the location from MyApplication's address map to SuperMemberModel. The
 * result fills the card number, logo, name, address, industry and distance, and only then makes
 * the shop row clickable. A vr_status of 2 shows the VR badge and sends taps to VrShopActivity
 * with the VR URL; any other value opens NewShopDescActivity. Both targets receive the merchant
 * id.
 */
package cn.fenmerix.fly.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.order.NewShopDescActivity;
import cn.fenmerix.fly.activity.vr.VrShopActivity;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.entitty.SuperMemberInfo;
import cn.fenmerix.fly.model.ISuperMemberModel;
import cn.fenmerix.fly.model.impl.SuperMemberModel;
import cn.fenmerix.fly.utils.PicassoUtil;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

import java.util.Map;

public class SuperMemberActivity extends BaseActivity {

    private TextView tvTitle, tvAddress, tvTag, tvDistance,tv_card_nub;
    private ImageView img, imgVr;
    private RelativeLayout rl;
    private LinearLayout llShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_member);

        WindowTitleManager windowTitleManager = new WindowTitleManager(this);
        TitleHelper.simpleTitle(windowTitleManager, "超级会员");

        img = (ImageView) findViewById(R.id.img);
        imgVr = (ImageView) findViewById(R.id.img_vr);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tv_card_nub = (TextView) findViewById(R.id.tv_card_nub);
        tvTag = (TextView) findViewById(R.id.tv_tag);
        rl = (RelativeLayout) findViewById(R.id.rl);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        llShop = (LinearLayout) findViewById(R.id.ll_shop);

        getDataByNet();
    }

    private void getDataByNet() {
        // Reads the keys lat and lon; a missing key passes null to the request.
        Map<String, String> map = MyApplication.getInstance().getAddress();
        new SuperMemberModel().desc(map.get("lat"), map.get("lon"), new ISuperMemberModel.IDescCallBack() {
            @Override
            public void onResult(final SuperMemberInfo memberInfo) {
                if (memberInfo != null) {

                    tv_card_nub.setText(memberInfo.getSuper_card_id());
                    PicassoUtil.displayRound(SuperMemberActivity.this, memberInfo.getLogo(), img, R.drawable.mr_default_big);
                    tvTitle.setText(memberInfo.getFull_name());
                    tvAddress.setText(memberInfo.getDetail_address());
                    tvTag.setText(memberInfo.getIndustry_name());
                    // Shows the raw distance followed by the meter unit, so 350 reads as 350米.
                    tvDistance.setText(memberInfo.getDistance() + "米");
                    // Status 2 is the only value treated as VR-enabled, and the click handler
                    // below tests the same value.
                    if (2 == memberInfo.getVr_status()) {
                        imgVr.setVisibility(View.VISIBLE);
                    } else {
                        imgVr.setVisibility(View.GONE);
                    }

                    // The listener is attached only after a successful load, so taps before then,
                    // or after a failed load, do nothing.
                    llShop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (memberInfo != null) {

                                if (2 == memberInfo.getVr_status()) {
                                    startActivity(new Intent(SuperMemberActivity.this, VrShopActivity.class).putExtra("url", memberInfo.getVr_url()).putExtra("id", memberInfo.getMerchants_id()));
                                } else {
                                    startActivity(new Intent(SuperMemberActivity.this, NewShopDescActivity.class).putExtra("id", memberInfo.getMerchants_id()));
                                }
                            }
                        }
                    });
                }
            }

            // Errors are ignored, and the views keep their layout defaults.
            @Override
            public void onException(Exception e) {

            }
        });
    }
}
