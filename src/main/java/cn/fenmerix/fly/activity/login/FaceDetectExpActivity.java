/*
 * Handles the end of a face-detection capture. When detection succeeds it takes the best captured
 * image as Base64. If the caller asked for binding, it sends that image with the last four
 * characters of the saved user name to the binding endpoint. bind() and login() post the same
 * three form fields to different endpoints through OkHttpUtils, and MyCallback hands back a
 * JsonResult that decides the next screen. Without a saved UserInfo the user is sent to
 * LoginFristActivity instead; timeouts only show a message.
 */
package cn.fenmerix.fly.activity.login;

import android.content.Intent;
import android.os.Bundle;

import cn.fenmerix.fly.MainActivity;
import cn.fenmerix.fly.activity.my.InputOkActivity;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.utils.T;
import cn.jpush.android.api.JPushInterface;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 人脸检测
 */
public class FaceDetectExpActivity extends FaceDetectActivity {

    /**
     * Activity 创建函数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 检测完成回调函数
     */
    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        // The superclass handles the result first; mIsCompletion, tested next, is inherited from
        // it.
        super.onDetectCompletion(status, message, base64ImageMap);
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            // The saved profile comes from preferences; with none saved the user is sent to
            // LoginFristActivity.
            UserInfo userInfo = SPUtils.getBean(this, "UserInfo", UserInfo.class);
            if (userInfo == null) {
                startActivity(new Intent(this, LoginFristActivity.class));
            } else {
                String mobile = userInfo.getUserName();
                // The mobile sent to the server is the last four characters of the user name, e.g.
                // "13812345678" becomes "5678"; a name shorter than four characters makes
                // substring throw.
                mobile = mobile.substring(mobile.length() - 4, mobile.length());
                // bestImage0 is the key read from the Base64 image map passed in by the
                // superclass.
                String image = base64ImageMap.get("bestImage0");
                // Binding runs only when the starting intent sets isBind to true; otherwise a
                // successful detection sends no request.
                if (getIntent().getBooleanExtra("isBind", false)) {
                    bind(image, "BASE64", mobile);
                }
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            // The three timeout statuses share one message; other failure statuses are left to the
            // superclass.
            T.showMessage(this, "采集超时");
        }
    }

    /**
     * Posts image, imageType and mobile to ApiConfig.binding. Success shows a message and opens
     * InputOkActivity with isBind true. Failure shows the server's message, and transport errors
     * are left to MyCallback.
     */
    public void bind(String image, String imageType, String mobile) {
        OkHttpUtils
                .post()
                .url(ApiConfig.binding)
                .addParams("image", image)
                .addParams("imageType", imageType)
                .addParams("mobile", mobile)
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (response.isSuccess()) {
                            T.showMessage(FaceDetectExpActivity.this, "检测成功");
                            startActivity(new Intent(FaceDetectExpActivity.this,
                                    InputOkActivity.class).putExtra("isBind",true));
                        } else {
                            T.showMessage(FaceDetectExpActivity.this, response.getShowMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Posts the same fields to ApiConfig.faceLogin. Success saves the returned UserInfo and the
     * isLogin flag, sets the JPush alias to the user ID and opens MainActivity. Failures route by
     * status: "0" shows the message, "2" opens LoginFristActivity, and "3" stores the image under
     * "face" and opens FourNubActivity. Any other status does nothing.
     */
    public void login(String image, String imageType, String mobile) {
        OkHttpUtils
                .post()
                .url(ApiConfig.faceLogin)
                .addParams("image", image)
                .addParams("imageType", imageType)
                .addParams("mobile", mobile)
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (response.isSuccess()) {
                            UserInfo userInfo = response.toBean(UserInfo.class);
                            SPUtils.saveBean(FaceDetectExpActivity.this, "UserInfo", userInfo);
                            SPUtils.put(FaceDetectExpActivity.this, "isLogin", true);
                            JPushInterface.setAlias(FaceDetectExpActivity.this, 1, userInfo.getUserId());
                            startActivity(new Intent(FaceDetectExpActivity.this, MainActivity.class));
                        } else {
                            if ("0".equals(response.getStatus())) {
                                T.showMessage(FaceDetectExpActivity.this, response.getShowMessage());
                            } else if ("2".equals(response.getStatus())) {
                                startActivity(new Intent(FaceDetectExpActivity.this, LoginFristActivity.class));
                            } else if ("3".equals(response.getStatus())) {
                                SPUtils.put(FaceDetectExpActivity.this, "face", image);
                                startActivity(new Intent(FaceDetectExpActivity.this, FourNubActivity.class));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
    }
}
