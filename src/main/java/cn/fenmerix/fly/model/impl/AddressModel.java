/*
 * Wraps the region and city endpoints as asynchronous POST requests that report through
 * caller-supplied callbacks. The list methods hand over parsed entities, or null on a non-success
 * result. helpCity and isOpen turn the response's "data" string into a boolean. Every onError
 * forwards the exception to onException after MyCallback's own handling.
 */
package cn.fenmerix.fly.model.impl;

import android.text.TextUtils;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.Country;
import cn.fenmerix.fly.entitty.HotCityInfo;
import cn.fenmerix.fly.entitty.OpenCityInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.model.IAddressModel;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * AddressModel
 */

public class AddressModel extends BaseModel implements IAddressModel {
	// 查询
	public void list(String step, String areaCode, final IListCallBack iListCallBack) {
		// Both filters are optional. A null or empty step or areaCode is left out of the form
		// entirely, because TextUtils.isEmpty treats null and "" alike. For example, step "2" with
		// an empty areaCode sends only step=2.
		HashMap<String, String> params = new HashMap<>();
		if (!TextUtils.isEmpty(step)) {
			params.put("step", step);
		}
		if (!TextUtils.isEmpty(areaCode)) {
			params.put("areaCode", areaCode);
		}
		// The map built above is posted as the form, and the result is parsed as Country entries.
		OkHttpUtils.post().url(ApiConfig.addressList).params(params).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				if (result.isSuccess()) {
					ArrayList<Country> list = result.toList(Country.class);
					iListCallBack.onResult(list);
				} else {
					iListCallBack.onResult(null);
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				iListCallBack.onException(e);
			}
		});
	}

	// 城市申请
	public void helpCity(String areaCode, final IOpenCallBack iOpenCallBack) {
		OkHttpUtils.post().url(ApiConfig.helpArea).addParams("areaCode", areaCode).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				if (result.isSuccess()) {
					// The answer is the "data" field read as a string. Only the exact value "0"
					// yields false; any other string, such as "1", yields true.
					String data = result.getResult().optString("data");
					// The constant is placed first so that a null data value cannot throw here.
					if ("0".equals(data)) {
						iOpenCallBack.onResult(false);
					} else {
						iOpenCallBack.onResult(true);
					}
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				iOpenCallBack.onException(e);
			}
		});
	}

	// 热门城市
	public void hotCity(final IHotListCallBack iHotListCallBack) {
		// Takes no parameters, and the result is parsed as HotCityInfo entries.
		OkHttpUtils.post().url(ApiConfig.openedCityList).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				if (result.isSuccess()) {
					ArrayList<HotCityInfo> list = result.toList(HotCityInfo.class);
					iHotListCallBack.onResult(list);
				} else {
					iHotListCallBack.onResult(null);
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				iHotListCallBack.onException(e);
			}
		});
	}

	// 开通城市列表
	public void openCity(final IOpenListCallBack iOpenListCallBack) {
		// Same shape as hotCity, but a different endpoint and OpenCityInfo entries.
		OkHttpUtils.post().url(ApiConfig.openedtList).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				if (result.isSuccess()) {
					ArrayList<OpenCityInfo> list = result.toList(OpenCityInfo.class);
					iOpenListCallBack.onResult(list);
				} else {
					iOpenListCallBack.onResult(null);
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				iOpenListCallBack.onException(e);
			}
		});
	}

	// 城市是否开通
	public void isOpen(String areaCode, final IOpenCallBack iOpenCallBack) {
		// Uses the same "0" means false rule as helpCity, applied to the open endpoint.
		OkHttpUtils.post().url(ApiConfig.open).addParams("areaCode", areaCode).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				if (result.isSuccess()) {
					// As in helpCity, "0" gives false and every other string gives true.
					String data = result.getResult().optString("data");
					if ("0".equals(data)) {
						iOpenCallBack.onResult(false);
					} else {
						iOpenCallBack.onResult(true);
					}
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				iOpenCallBack.onException(e);
			}
		});
	}


}
