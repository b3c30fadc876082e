/*
 * Parses each HTTP reply body into a JsonResult with Gson and stores the raw body on it before
 * handing it to the subclass's onResponse. Status "-1" stores isLogin=false. Any status other than
 * "-1" or "1" shows the server's message as a toast, and "1" passes silently. Network failures
 * show a long toast instead.
 */
package cn.fenmerix.fly.base;

import android.util.Log;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.utils.SPUtils;
import cn.fenmerix.fly.utils.T;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class MyCallback extends Callback<JsonResult> {
    @Override
    public JsonResult parseNetworkResponse(Response response, int id) throws IOException {
        JsonResult result=null;
        // An OkHttp body can be read only once, so the text is kept here and reused for logging
        // and setResult.
        String body = response.body().string();
        Log.e("XOKHTTPS", body);
        try {
            result = new Gson().fromJson(body, JsonResult.class);
            result.setResult(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!"-1".equals(result.getStatus())&&!"1".equals(result.getStatus())){
            T.showMessage(MyApplication.getInstance(), result.getShowMessage());
        }
        if("-1".equals(result.getStatus())){
            SPUtils.put(MyApplication.getInstance(), "isLogin", false);
        }

        return result;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        T.showMessageLong(MyApplication.getInstance(), "网络错误,请重试!");
    }
}
