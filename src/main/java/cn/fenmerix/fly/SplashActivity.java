/*
 * Launch screen that fades in a splash layout, slowly pans a horizontal image strip, and meanwhile
 * decides where the user goes next. onCreate starts a location lookup whose result is stored in
 * MyApplication, and posts a message that MyHandle handles 2500 ms later. MyHandle posts the
 * stored district to ApiConfig.location. CBack then saves the returned area, or a fixed default
 * area on failure, under the keys area and dwarea, and calls login(). login() asks UserModel for
 * the current user and opens the main screen, face login or the first login screen depending on
 * the answer, finishing this activity in every branch.
 */
package cn.fenmerix.fly;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.fenmerix.fly.activity.login.FaceLoginActivity;
import cn.fenmerix.fly.activity.login.LoginFristActivity;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.AreaInfo;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.model.IUserModel;
import cn.fenmerix.fly.model.impl.UserModel;
import cn.fenmerix.fly.utils.BdMapLocationUtils;
import cn.fenmerix.fly.utils.LogUtil;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.utils.T;
import cn.fenmerix.fly.widget.MyHorizontalScrollView;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * 引导页
 */
public class SplashActivity extends BaseActivity {

    private ImageView iv_splash;
    private RelativeLayout ll;
    private ImageView iv;
    /**
     * Created with the activity so the delayed message in onCreate and the removal in onDestroy
     * use the same handler; it holds the activity only weakly.
     */
    private MyHandle handle = new MyHandle(this);
    private MyHorizontalScrollView horizontalScrollView;
    /**
     * Set from the user description in login() before the IM login, push alias and saved copy use
     * it.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 通知栏透明处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
             // A translucent status bar lets the splash image draw under it; the flag needs API 19
             // (KitKat), hence the version check.
             Window window = getWindow();
             window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Window features must be requested before setContentView, so this line has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);
        // The callback stores coordinates, address and city in MyApplication; MyHandle reads the
        // district from there when it builds the request, not when this callback runs.
        BdMapLocationUtils.getInstance().startLocation(new BdMapLocationUtils.BdLocationSuccessListenner() {
            @Override
            public void locationResult(double latitude, double longitude, String locationAddr, String locationCity) {
                LogUtil.v("lat:"+latitude+"long:"+longitude+"地区:"+locationAddr+"城市:"+locationCity);
                MyApplication.getInstance().setAddress(latitude,longitude, locationAddr,locationCity);
            }
        });
        // Hides the status bar and lets the window extend past the screen limits, see full().
        full(true);
        iv_splash = (ImageView) findViewById(R.id.iv_splash);
        iv_splash.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        ll = (RelativeLayout) findViewById(R.id.ll);
        iv = (ImageView) findViewById(R.id.iv);
        horizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.horiz);

        // The fade below takes 1500 ms and the pan after it 1000 ms, which adds up to this 2500 ms
        // delay, so the area request starts as the pan finishes.
        handle.sendEmptyMessageDelayed(0, 2500);
        // Fades ll from transparent to opaque over 1500 ms and assigns mShowAnimation, which the
        // listener below is set on, so this call must come first.
        setShowAnimation(ll, 1500);
        ll.setVisibility(View.VISIBLE);
        mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_splash.setVisibility(View.GONE);
                // Pans the strip to x = 550 over 1000 ms once the fade finishes and the splash
                // image is removed.
                horizontalScrollView.smoothScrollToSlow(550, 0, 1000);
                // Returning true consumes every touch, so the user cannot scroll the strip during
                // or after the pan.
                horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        return true;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Holds the running fade so a later call to setShowAnimation can cancel the previous one; null
     * until the first call.
     */
    private AlphaAnimation mShowAnimation = null;

    /**
     * A null view or a negative duration returns without creating an animation, leaving
     * mShowAnimation unchanged.
     */
    private void setShowAnimation(View v, int durationMillis) {
        if (v == null) {
            return;
        }
        if (durationMillis < 0) {
            return;
        }
        if (mShowAnimation != null) {
            mShowAnimation.cancel();
        }
        mShowAnimation = new AlphaAnimation(0, 1.0f);
        mShowAnimation.setInterpolator(new AccelerateInterpolator());
        mShowAnimation.setDuration(durationMillis);
        // Keeps the view at full opacity after the animation ends instead of returning to its
        // layout alpha.
        mShowAnimation.setFillAfter(true);

        v.startAnimation(mShowAnimation);
    }


    /**
     * Called from CBack once the area is stored; each branch starts the next screen and finishes,
     * so the splash never stays after the user check returns.
     */
    private void login() {
        IUserModel userModel = new UserModel();
        userModel.desc(new IUserModel.IDescCallBack() {
            @Override
            public void onResult(UserInfo bean) {
                // A non-null bean means the server returned the user: log into the IM client, bind
                // the push alias to the user id, mark isLogin and save the bean, then open
                // MainActivity.
                if (bean != null) {
                    userInfo = bean;
                    JMessageClient.login(userInfo.getUserId(), "IM_PASSWORD_PLACEHOLDER", new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            // A nonzero code means the IM login failed; the message is only shown,
                            // and the navigation below goes ahead regardless because this callback
                            // runs separately.
                            if (responseCode != 0) {
                                T.showMessage(SplashActivity.this, responseMessage);
                            }
                        }
                    });
                    if (userInfo != null) {
                        JPushInterface.setAlias(SplashActivity.this, 1, userInfo.getUserId());
                        SPUtils.put(SplashActivity.this, "isLogin", true);

                        SPUtils.saveBean(SplashActivity.this, "UserInfo", userInfo);
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        // isUpdate is passed as true on this path, as it is on the first-login
                        // path.
                        intent.putExtra("isUpdate", true);
                        startActivity(intent);
                        finish();
                    } else {
                        JPushInterface.deleteAlias(SplashActivity.this, 1);
                        SPUtils.put(SplashActivity.this, "isLogin", false);

                        Intent intent = new Intent(SplashActivity.this, LoginFristActivity.class);
                        intent.putExtra("isUpdate", true);
                        intent.putExtra("isNoBack", true);
                        startActivity(intent);
                        finish();
                    }
                } else {

                    // No user from the server: fall back to the copy saved by an earlier login. A
                    // face count of exactly 1 selects face login; anything else, including no
                    // saved copy, selects the first login screen.
                    UserInfo userInfo = SPUtils.getBean(SplashActivity.this, "UserInfo", UserInfo.class);
                    if (userInfo != null && 1 == userInfo.getFaceCount()) {
                        startActivity(new Intent(SplashActivity.this, FaceLoginActivity.class));
                    } else {
                        startActivity(new Intent(SplashActivity.this, LoginFristActivity.class));
                    }
                    finish();
                }
            }

            @Override
            public void onException(Exception e) {
                // Request failure clears isLogin but, unlike the null-bean path, does not consult
                // the saved user, always going to the first login screen with isNoBack set.
                SPUtils.put(SplashActivity.this, "isLogin", false);
                Intent intent = new Intent(SplashActivity.this, LoginFristActivity.class);
                intent.putExtra("isUpdate", true);
                intent.putExtra("isNoBack", true);
                startActivity(intent);
                finish();
            }
        });
    }

    //设置全屏/取消全屏
    private void full(boolean enable) {
        // true sets FLAG_FULLSCREEN through the layout params and adds FLAG_LAYOUT_NO_LIMITS;
        // false clears the same two flags, so the two calls undo each other.
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed message so the area request and login() do not start after the
        // user leaves the splash early.
        handle.removeCallbacksAndMessages(null);
    }

    /**
     * 区域请求失败时默认该区域为江干区
     */
    public static class CBack extends MyCallback {
        /**
         * Weak so that a slow response does not keep a finished activity alive; every callback
         * reads it through get().
         */
        private final WeakReference<Activity> reference;

        public CBack(Activity act) {
            reference = new WeakReference<>(act);
        }

        /**
         * Network failure: save the fixed default area under both keys and still continue to
         * login(), so startup does not stop on the area request.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
            AreaInfo areaInfo = new AreaInfo();
            areaInfo.setArea_name("江干区");//area_name
            areaInfo.setArea_code("330104");//area_code
            areaInfo.setCity_name("杭州");//city_name
            areaInfo.setCity_name("");
            SPUtils.saveBean(reference.get(), "area", areaInfo);
            SPUtils.saveBean(reference.get(), "dwarea", areaInfo);
            ((SplashActivity)reference.get()).login();
        }

        @Override
        public void onResponse(JsonResult response, int id) {
            // Success stores the parsed area under both area and dwarea; an unsuccessful result
            // stores the same default as onError. Either way login() follows.
            if (response.isSuccess()) {
                AreaInfo areaInfo = response.toBean(AreaInfo.class);
                SPUtils.saveBean(reference.get(), "area", areaInfo);
                SPUtils.saveBean(reference.get(), "dwarea", areaInfo);
            } else {
                AreaInfo areaInfo = new AreaInfo();
                areaInfo.setArea_name("江干区");//area_name
                areaInfo.setArea_code("330104");//area_code
                areaInfo.setCity_name("杭州");//city_name
                areaInfo.setCity_name("");
                SPUtils.saveBean(reference.get(), "area", areaInfo);
                SPUtils.saveBean(reference.get(), "dwarea", areaInfo);
            }
           ((SplashActivity)reference.get()).login();
            OkHttpUtils.getInstance().cancelTag(this);
        }
    }

    /**
     * Handles any message the same way, whatever its what value, by building the area request;
     * onCreate sends only message 0.
     */
    public static class MyHandle extends Handler {
        private final WeakReference<Activity> reference;

        public MyHandle(Activity act) {
            reference = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CBack myBack = new CBack(reference.get());
            // The request is tagged with the activity so it can be cancelled by that tag; the area
            // parameter is the district entry of the address map MyApplication holds.
            OkHttpUtils.post().url(ApiConfig.location).addParams("area", MyApplication.getInstance().getAddress().get("district")).tag(reference.get()).build().execute(myBack);
        }
    }


}
