/*
 * Loads super-member details for a location by posting lng and lat to the superDetail endpoint. A
 * successful reply is turned into a SuperMemberInfo and any other reply into null; exceptions
 * reach onException after MyCallback's onError.
 */
package cn.fenmerix.fly.model.impl;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.SuperMemberInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.model.ISuperMemberModel;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class SuperMemberModel extends BaseModel implements ISuperMemberModel {
    /**
     * Parameters arrive as lat then lng but are posted by name, so their order in the form does
     * not matter; swapping the arguments at a call site would send each value under the wrong key.
     */
    @Override
    public void desc(String lat, String lng, final IDescCallBack descCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.superDetail)
                .addParams("lng", lng)
                .addParams("lat", lat)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (response.isSuccess()) {
                            SuperMemberInfo memberInfo = response.toBean(SuperMemberInfo.class);
                            descCallBack.onResult(memberInfo);
                        } else {
                            descCallBack.onResult(null);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        descCallBack.onException(e);
                    }
                });
    }
}
