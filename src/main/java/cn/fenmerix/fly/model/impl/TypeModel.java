/*
 * Requests the type list from the typeList endpoint with an empty POST form and delivers it as
 * TypeInfo objects, or null when the server reports failure; exceptions go to onException after
 * MyCallback's onError.
 */
package cn.fenmerix.fly.model.impl;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.TypeInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.model.ITypeModel;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class TypeModel extends BaseModel implements ITypeModel {
    @Override
    public void list(final ITypeCallBack iTypeCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.typeList)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (response.isSuccess()) {
                            // toList is called here without a key such as "rows", unlike the paged
                            // lists in the other models, so no field name is given for reading the
                            // list.
                            ArrayList<TypeInfo> list = response.toList(TypeInfo.class);
                            iTypeCallBack.onResult(list);
                        } else {
                            iTypeCallBack.onResult(null);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        iTypeCallBack.onException(e);
                    }
                });
    }
}
