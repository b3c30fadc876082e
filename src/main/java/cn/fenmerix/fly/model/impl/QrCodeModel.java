/*
 * Binds a merchant by posting merchants_id to the superBind endpoint through OkHttpUtils, reducing
 * the server's reply to a single success flag.
 */
package cn.fenmerix.fly.model.impl;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.model.IQrCodeModel;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class QrCodeModel extends BaseModel implements IQrCodeModel {
    @Override
    public void bind(String merchants_id, final ICallBack iCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.superBind)
                .addParams("merchants_id", merchants_id)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        // Only isSuccess is passed on, so the caller gets a boolean and loses any
                        // message or data in the body; exceptions reach onException after
                        // MyCallback's own onError.
                        iCallBack.onResult(response.isSuccess());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        iCallBack.onException(e);
                    }
                });
    }
}
