/*
 * Handles the end of a liveness capture and uses the best Base64 image either to bind a face or to
 * log in by face, choosing by the saved user's face count. The isBind flag records that choice, so
 * the response handling knows whether to show the bound-successfully screen or route by face
 * count. The userInfo field holds the latest server bean, which is saved back to preferences.
 * login() also stores the token, signs into JMessage (retrying after registration if the first
 * sign-in fails) and sets the JPush alias. One KProgressHUD is shown while a request runs, and
 * onStop finishes the activity whenever it leaves the screen.
 */
package cn.fenmerix.fly.activity.login;

import android.content.Intent;
import android.os.Bundle;

import cn.fenmerix.fly.MainActivity;
import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.activity.my.InputOkActivity;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.utils.FUtil;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.utils.T;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 百度人脸识别的Activity
 */

public class FaceLivenessExpActivity extends FaceLivenessActivity {

    /**
     * True when the current request is a first-time bind, false for a face login. It is set in
     * onLivenessCompletion before either request starts and read in both response handlers.
     */
    private boolean isBind = false;
    /**
     * Created on the first show() call and reused afterwards.
     */
    public KProgressHUD hud;
    /**
     * Activity 创建函数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Because the HUD is built only once, its label stays the one from the first call: after
     * show("绑定中...") a later show("登录中...") still displays the binding label.
     */
    public void show(String msg) {
        if (hud == null) {
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(msg)
                    .setCancellable(true);
        }
        hud.show();
    }

    /**
     * Does nothing if show() was never called.
     */
    public void dismiss() {
        if (hud != null) {
            hud.dismiss();
        }
    }


    /**
     * 活体检测完成回调函数
     */
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        // The superclass handles the result first; mIsCompletion is inherited from it.
        super.onLivenessCompletion(status, message, base64ImageMap);
        if (status == FaceStatusEnum.OK && mIsCompletion) {

            UserInfo userInfo = SPUtils.getBean(this, "UserInfo", UserInfo.class);
            if (userInfo == null) {
                startActivity(new Intent(this, LoginFristActivity.class));
            } else {
                String mobile = userInfo.getUserName();
                // Only the last four characters of the user name are sent, e.g. "13812345678"
                // becomes "5678"; a name shorter than four characters makes substring throw.
                mobile = mobile.substring(mobile.length() - 4, mobile.length());
                String image = base64ImageMap.get("bestImage0");
                // A face count of 0 means no face is bound yet, so the image is bound; any other
                // count logs in with it.
                if (userInfo.getFaceCount() == 0) {
                    isBind = true;
                    bind(image, "BASE64", mobile);
                } else {
                    isBind = false;
                    login(image, "BASE64", mobile);
                }
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            // The three timeout statuses share one message; other failures are left to the
            // superclass.
            T.showMessage(this, "采集超时");
        }
    }
    /**
     * Latest user bean from a server response; it is replaced on each success and saved to
     * preferences after routing.
     */
    private UserInfo userInfo;
    /**
     * Shows a progress HUD, then posts image, imageType and mobile to ApiConfig.binding with the
     * application context as the request context.
     */
    public void bind(String image, String imageType, String mobile) {
        show("绑定中...");
        OkHttpUtils
                .post()
                .url(ApiConfig.binding)
                .addParams("image", image)
                .addParams("imageType", imageType)
                .addParams("mobile", mobile)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        // The HUD is dismissed before any outcome is handled.
                        dismiss();
                        if (response.isSuccess()) {
                           userInfo= response.toBean(UserInfo.class);
                            if (isBind) {
                                // The face count is set to 1 on the returned bean before it is
                                // saved below, so the stored profile records the bound face.
                                userInfo.setFaceCount(1);
                                T.showMessage(FaceLivenessExpActivity.this, "检测成功");
                                startActivity(new Intent(FaceLivenessExpActivity.this, InputOkActivity.class)
                                        .putExtra("isBind", true)
                                        .putExtra("title", "开启成功")
                                        .putExtra("content", "下次登录时可直接通过刷脸进行登录"));
                                finish();
                            } else {
                                // Outside a bind, a count of 1 goes to MainActivity and anything
                                // else goes to BindFaceActivity.
                                if (1 == userInfo.getFaceCount()) {
                                    startActivity(new Intent(FaceLivenessExpActivity.this, MainActivity.class));
                                } else {
                                    startActivity(new Intent(FaceLivenessExpActivity.this, BindFaceActivity.class));
                                }
                                finish();
                            }
                            // finish() only schedules the close, so these saves still run after
                            // the new screen is started; the bean and the isLogin flag reach
                            // preferences on either path.
                            SPUtils.saveBean(FaceLivenessExpActivity.this, "UserInfo", userInfo);
                            SPUtils.put(FaceLivenessExpActivity.this, "isLogin", true);
                        } else {

                            // On a failed bind this instance closes and a fresh capture screen
                            // starts from the application context, giving the user another
                            // attempt.
                            finish();
                            startActivity(new Intent(MyApplication.getInstance(), FaceLivenessExpActivity.class));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dismiss();
                    }
                });
    }

    /**
     * The parameters are final because image is read inside the response callback when status "3"
     * stores it.
     */
    public void login(final String image, final String imageType, final String mobile) {
        show("登录中...");
        OkHttpUtils
                .post()
                .url(ApiConfig.faceLogin)
                .addParams("image", image)
                .addParams("imageType", imageType)
                .addParams("mobile", mobile)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (response.isSuccess()) {
                            dismiss();
                            // The response's data id is stored as the token, in preferences under
                            // the application context.
                            String token = response.getDataId();
                            SPUtils.put(MyApplication.getInstance(), "token", token);
                            userInfo = response.toBean(UserInfo.class);
                            // JMessage sign-in uses the user ID as the name and its MD5 as the
                            // password. A nonzero result triggers registration with the same pair
                            // and, if that returns 0, a second sign-in. These calls are
                            // asynchronous, so the alias and routing below do not wait for them.
                            JMessageClient.login(userInfo.getUserId(), FUtil.MD5(userInfo.getUserId()), new BasicCallback() {

                                @Override
                                public void gotResult(int i, String s) {
                                    if (i != 0) {
                                        JMessageClient.register(userInfo.getUserId(), FUtil.MD5(userInfo.getUserId()), new BasicCallback() {
                                            @Override
                                            public void gotResult(int i, String s) {
                                                if (i == 0) {
                                                    JMessageClient.login(userInfo.getUserId(), FUtil.MD5(userInfo.getUserId()), new BasicCallback() {
                                                        @Override
                                                        public void gotResult(int i, String s) {

                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                            // 设置别名
                            JPushInterface.setAlias(FaceLivenessExpActivity.this, 1, userInfo.getUserId());
                            // Same routing as bind(): with isBind the bean gets face count 1 and
                            // the success screen opens; otherwise the face count picks
                            // MainActivity or BindFaceActivity.
                            if (isBind) {
                                userInfo.setFaceCount(1);
                                T.showMessage(FaceLivenessExpActivity.this, "检测成功");
                                startActivity(new Intent(FaceLivenessExpActivity.this,
                                        InputOkActivity.class).putExtra("isBind",true)
                                        .putExtra("title","开启成功")
                                        .putExtra("content","下次登录时可直接通过刷脸进行登录"));
                                finish();
                            } else {
                                if (1 == userInfo.getFaceCount()) {
                                    startActivity(new Intent(FaceLivenessExpActivity.this, MainActivity.class));
                                } else {
                                    startActivity(new Intent(FaceLivenessExpActivity.this, BindFaceActivity.class));
                                }
                                finish();
                            }
                            SPUtils.saveBean(FaceLivenessExpActivity.this, "UserInfo",userInfo);
                            SPUtils.put(FaceLivenessExpActivity.this, "isLogin", true);
                        } else {
                            dismiss();
                            // Failure statuses: "0" restarts the capture in a fresh instance, "2"
                            // opens LoginFristActivity, after which onStop closes this screen, and
                            // "3" stores the image under "face" and moves to FourNubActivity. Any
                            // other status only dismisses the HUD.
                            switch (response.getStatus()) {
                                case "0":
                                    finish();
                                    startActivity(new Intent(MyApplication.getInstance(), FaceLivenessExpActivity.class));
                                    break;
                                case "2":
                                    startActivity(new Intent(FaceLivenessExpActivity.this, LoginFristActivity.class));
                                    break;
                                case "3":
                                    SPUtils.put(FaceLivenessExpActivity.this, "face", image);
                                    startActivity(new Intent(FaceLivenessExpActivity.this, FourNubActivity.class));
                                    finish();
                                    break;
                            }
                        }
                    }

                    // Transport errors go to MyCallback first, then the HUD is hidden.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dismiss();
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Finishing on every stop means this screen does not stay in the back stack once it is covered
     * or backgrounded, including after the routes above start another screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        finish();
    }
}
