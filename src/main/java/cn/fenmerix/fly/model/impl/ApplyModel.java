/*
 * Posts an expansion request with a contact name and an area name and code. It reports only
 * whether the server result was a success, or forwards any transport exception after MyCallback's
 * onError.
 */
package cn.fenmerix.fly.model.impl;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.model.IApplyModel;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class ApplyModel extends BaseModel implements IApplyModel {
	// 拓展
	public void save(String contact_name, String area_name, String area_code,
					 final IApplyCallBack iApplyCallBack) {
		// The three fields are sent under snake_case keys, exactly as passed.
		OkHttpUtils.post().url(ApiConfig.expand).addParams("contact_name", contact_name).addParams("area_name", area_name).addParams("area_code",area_code).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				iApplyCallBack.onResult(result.isSuccess());
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				iApplyCallBack.onException(e);
			}
		});
	}
}
