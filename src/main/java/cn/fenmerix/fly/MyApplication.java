package cn.fenmerix.fly;

import android.app.Application;

import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.http.ApiConfig;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.rong.imlib.RongIMClient;
import okhttp3.OkHttpClient;

/**
 * Holds the last located address (lat, lon, district, city; "" until a location arrives) and the
 * liveness actions of the face screens, and sets up the HTTP client, push and IM services; system
 * messages of the IM service become notifications.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private final Map<String, String> address = new HashMap<>();
    public List<LivenessTypeEnum> livenessList = new ArrayList<>();
    public boolean isLivenessRandom = false;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        for (String key : new String[]{"lat", "lon", "district", "city"}) {
            address.put(key, "");
        }
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build());
        JPushInterface.init(this);
        JMessageClient.init(this);
        RongIMClient.setOnReceiveMessageListener(new MyReceiveMessageListener());
    }

    /**
     * Connects the IM service with the signed-in user's IM token from the server.
     */
    public void connectIM() {
        OkHttpUtils.post().url(ApiConfig.getToken).context(this).build().execute(new MyCallback() {
            @Override
            public void onResponse(JsonResult response, int id) {
                if (response.isSuccess()) {
                    RongIMClient.connect(response.getResult().optString("data"));
                }
            }
        });
    }

    public void setAddress(double lat, double lng, String addr, String city) {
        address.put("lat", String.valueOf(lat));
        address.put("lon", String.valueOf(lng));
        address.put("district", addr == null ? "" : addr);
        address.put("city", city == null ? "" : city);
    }

    public Map<String, String> getAddress() {
        return address;
    }
}
