/*
 * Wraps the settlement-account and withdrawal endpoints as asynchronous POST requests. Each method
 * builds an OkHttpUtils form request tagged with the application instance, not the inherited
 * context field, and answers through the caller's callback. list and add pass parsed data, or null
 * when the server result is not a success. apply passes only the success flag. Transport errors
 * reach onException after MyCallback's own onError has run.
 */
package cn.fenmerix.fly.model.impl;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.AccountInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.model.IAccountModel;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class AccountModel extends BaseModel implements IAccountModel {
	// 获取结算账号列表
	public void list(final IAccountModel.IListCallBack iListCallBack) {
		// The request has no form parameters. A success result is turned into AccountInfo entries
		// by JsonResult.toList and handed over unchanged.
		OkHttpUtils.post().url(ApiConfig.qrywithdrawaccounts).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				if (result.isSuccess()){
					ArrayList<AccountInfo> list =result.toList(AccountInfo.class);
					iListCallBack.onResult(list);
				} else {
					// A server refusal is reported as a null list rather than through onException.
					// Callers therefore need to handle both null and the exception path.
					iListCallBack.onResult(null);
				}
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				// The shared MyCallback error handling runs first, and only then is the caller's
				// onException invoked with the same exception.
				super.onError(call, e, id);
				iListCallBack.onException(e);
			}
		});
	}

	// 添加结算账号
	public void add(String withdrawMethod, String alipayAccount, String alipayUsername,final IAccountModel.IAddCallBack iAddCallBack) {
		// The method and both account fields are sent exactly as passed. On success, toBean reads
		// the response into a single AccountInfo.
		OkHttpUtils.post().url(ApiConfig.addwithdrawaccount).addParams("withdrawMethod", withdrawMethod).addParams("alipayAccount", alipayAccount).addParams("alipayUsername", alipayUsername).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				if (result.isSuccess()){
					AccountInfo info =result.toBean(AccountInfo.class);
					iAddCallBack.onResult(info);
				} else {
					iAddCallBack.onResult(null);
				}
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				iAddCallBack.onException(e);
			}
		});
	}

	// 申请提现
	public void apply(String withdrawMethod, String withdrawMoney, String accountId,
					  final IAccountModel.IApplyCallBack iApplyCallBack) {
		// The amount travels as a string form field. The callback only learns whether the result
		// was a success; no payload is read from the response.
		OkHttpUtils.post().url(ApiConfig.addwithdraw).addParams("withdrawMethod", withdrawMethod).addParams("withdrawMoney", withdrawMoney).addParams("accountId", accountId).context(MyApplication.getInstance()).build().execute(new MyCallback() {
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
