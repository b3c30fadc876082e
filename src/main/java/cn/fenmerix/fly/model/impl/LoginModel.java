/*
 * Wraps SMS code and SMS login requests as asynchronous POSTs. A successful login stores the
 * returned token through SPUtils and then passes the parsed UserInfo to the caller. Failures give
 * false or null, and transport errors reach onException after MyCallback's onError.
 */
package cn.fenmerix.fly.model.impl;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.model.ILoginModel;
import cn.fenmerix.fly.utils.SPUtils;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class LoginModel extends BaseModel implements ILoginModel {
	// 发送验证码
	public void getSmsCode(String mobile, String invcode, final ISmsCallBack iSmsCallBack) {
		// Requests a code for the mobile number with the invite code; only the success flag comes
		// back.
		OkHttpUtils.post().url(ApiConfig.sms).addParams("mobile", mobile).addParams("invcode", invcode).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				iSmsCallBack.onResult(result.isSuccess());
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				iSmsCallBack.onException(e);
			}
		});
	}

	// 登录
	public void smsLogin(String mobile, String smsCode, String invcode, final ILoginCallBack loginCallBack) {
		OkHttpUtils.post().url(ApiConfig.smslogin).addParams("mobile", mobile).addParams("smsCode", smsCode).addParams("invcode", invcode).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				if (result.isSuccess()){
					// The token is taken from the result's data id and saved under "token" before
					// the callback runs, so it is already stored when the caller receives the
					// user.
					String token = result.getDataId();
					SPUtils.put(MyApplication.getInstance(), "token", token);
					UserInfo userInfo = result.toBean(UserInfo.class);
					loginCallBack.onResult(userInfo);
				} else {
					// A rejected login stores no token and reports null.
					loginCallBack.onResult(null);
				}
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				loginCallBack.onException(e);
			}
		});
	}
}
