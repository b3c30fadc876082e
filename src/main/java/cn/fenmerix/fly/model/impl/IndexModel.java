/*
 * Wraps the home and merchant-list endpoints as asynchronous POST requests. list returns one
 * IndexInfo for an area. vrList returns a page of ShopInfo together with its PaginationInfo. A
 * non-success result yields nulls, and transport errors reach onException after MyCallback's own
 * onError.
 */
package cn.fenmerix.fly.model.impl;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.IndexInfo;
import cn.fenmerix.fly.entitty.PaginationInfo;
import cn.fenmerix.fly.entitty.ShopInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.model.IIndexModel;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * IndexModel
 */

public class IndexModel extends BaseModel implements IIndexModel {
	// 查询
	public void list(String areaCode, final ICallBack iCallBack) {
		// The area code is sent as given. On success the whole result is parsed into a single
		// IndexInfo.
		OkHttpUtils.post().url(ApiConfig.index).addParams("areaCode", areaCode).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				if (result.isSuccess()){
					IndexInfo indexInfo =result.toBean(IndexInfo.class);
					iCallBack.onResult(indexInfo);
				} else {
					iCallBack.onResult(null);
				}
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				iCallBack.onException(e);
			}
		});
	}

	// 查询商户列表
	public void vrList(String lng, String lat, String areaCode, String name,
					   String vrStatus, String pageIndex, String pageSize,
					   final IVrCallBack iVrCallBack) {
		// All seven values are added directly, with no empty check, unlike the map-based requests
		// in the other models.
		OkHttpUtils.post().url(ApiConfig.vrList).addParams("lng", lng).addParams("lat", lat).addParams("areaCode", areaCode).addParams("name", name).addParams("vrStatus", vrStatus).addParams("pageIndex", pageIndex).addParams("pageSize", pageSize).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				if (result.isSuccess()){
					ArrayList<ShopInfo> list = result.toList(ShopInfo.class, "rows");
					// The rows and the paging details are read from separate keys of the same
					// result, "rows" and "pagination".
					PaginationInfo paginationInfo = result.toBean(PaginationInfo.class, "pagination");
					iVrCallBack.onResult(list, paginationInfo);
				} else {
					// Both values are null together, so callers can test either one.
					iVrCallBack.onResult(null, null);
				}
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				iVrCallBack.onException(e);
			}
		});
	}
}
