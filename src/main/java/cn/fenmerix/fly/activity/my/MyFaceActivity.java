/*
 * Prepares and starts face liveness verification for binding. onCreate rewrites the
 * application-wide liveness action list to head-down and eye, and initializes the face SDK with
 * the license from Config. The button then copies that list and fixed quality thresholds into the
 * SDK config and opens FaceLivenessExpActivity with isBind set to true.
 */
package cn.fenmerix.fly.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.login.Config;
import cn.fenmerix.fly.activity.login.FaceLivenessExpActivity;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;

/**
 * 人脸验证
 */
public class MyFaceActivity extends BaseActivity {

    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_face);

        // The list lives on the application object, so it is cleared first to drop actions set
        // elsewhere and to avoid duplicates when this screen opens again.
        MyApplication.getInstance().livenessList.clear();
        MyApplication.getInstance().livenessList.add(LivenessTypeEnum.HeadDown);
        MyApplication.getInstance().livenessList.add(LivenessTypeEnum.Eye);

        WindowTitleManager windowTitleManager = new WindowTitleManager(this);
        TitleHelper.simpleTitle(windowTitleManager, "");

        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The config is applied right before launch, so it picks up the list as it stands
                // at that moment.
                setFaceConfig();
                startActivity(new Intent(MyFaceActivity.this, FaceLivenessExpActivity.class).putExtra("isBind", true));
            }
        });
        initLib();
    }

    private void initLib() {
        // Called in onCreate so the SDK is initialized before the button can apply its config.
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName);
    }

    // 为保证活体检测体验效果，SDK初始化后，设置绑定套餐，即选择活体动作。
    private void setFaceConfig() {
        // Edits the SDK's current config object and writes it back at the end; settings not
        // touched here keep their existing values.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // 设置活体动作，通过设置list，LivenessTypeEunm.Eye, LivenessTypeEunm.Mouth,
        // LivenessTypeEunm.HeadUp, LivenessTypeEunm.HeadDown, LivenessTypeEunm
        // .HeadLeft,
        // LivenessTypeEunm.HeadRight
        config.setLivenessTypeList(MyApplication.getInstance().livenessList);
        // 设置动作活体是否随机
        config.setLivenessRandom(MyApplication.getInstance().isLivenessRandom);
        // 模糊度范围 (0-1) 推荐小于0.7
        config.setBlurnessValue(0.7f);
        // 光照范围 (0-1) 推荐大于40
        config.setBrightnessValue(40.0f);
        // 裁剪人脸大小
        config.setCropFaceValue(300);
        // 人脸yaw,pitch,row 角度，范围（-45，45），推荐-15-15
        config.setHeadPitchValue(5);
        // Roll and yaw use the same limit of 5 as pitch.
        config.setHeadRollValue(5);
        config.setHeadYawValue(5);
        // 最小检测人脸（在图片人脸能够被检测到最小值）80-200， 越小越耗性能，推荐120-200
        config.setMinFaceSize(200);
        // 人脸遮挡范围 （0-1） 推荐小于0.5
        config.setOcclusionValue(0.5f);
        // 是否进行质量检测
        config.setCheckFaceQuality(true);
        // 动作活体随机个数
        config.setLivenessRandomCount(2);
        // 解码线程数量
        config.setFaceDecodeNumberOfThreads(2);
        //设置人脸置信度
        config.setNotFaceValue(0.99f);
        // Stores the changed config in the SDK manager, where the liveness screen started next
        // reads its settings.
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

}
