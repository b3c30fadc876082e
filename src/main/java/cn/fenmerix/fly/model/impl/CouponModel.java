/*
 * Wraps the coupon endpoints as asynchronous POST requests. list and myList parse entries from
 * "rows", or pass null on a non-success result. getCoupon hands the raw JsonResult to the caller,
 * who must judge success itself. Every onError forwards the exception after MyCallback's own
 * handling.
 */
package cn.fenmerix.fly.model.impl;

import android.text.TextUtils;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.CouponInfo;
import cn.fenmerix.fly.entitty.PayCouponInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.model.ICouponModel;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class CouponModel extends BaseModel implements ICouponModel {
	// 商户优惠券
	public void list(String merchantsId, final IListCallBack iListCallBack) {
		// The paging is fixed at page 1 with size 10, so at most the first page of ten coupons, as
		// the server counts them, is requested.
		OkHttpUtils.post().url(ApiConfig.couponList).addParams("merchantsId", merchantsId).addParams("pageSize","10").addParams("pageIndex", "1").context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				if (result.isSuccess()){
					ArrayList<CouponInfo> list =result.toList(CouponInfo.class,"rows");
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

	// 领取商户优惠券
	public void getCoupon(String merActivityId, final ICallBack callBack) {
		OkHttpUtils.post().url(ApiConfig.gettingCoupon).addParams("merActivityId", merActivityId).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				// Passes the result through unchecked, so a failed claim still arrives in
				// onResult.
				callBack.onResult(result);
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				callBack.onException(e);
			}
		});
	}

	// 获取我的优惠券列表
	public void myList(String merchantsId, String relationStatus, String title,
					   String merActRelationId, String pageIndex, String pageSize,
					   final IMyListCallBack iMyListCallBack) {
		// The four filters are sent only when they are non-empty. For example, only relationStatus
		// "1" with everything else empty posts relationStatus plus the paging fields.
		HashMap<String, String> params = new HashMap<>();
		if (!TextUtils.isEmpty(merchantsId)) {
			params.put("merchantsId", merchantsId);
		}
		if (!TextUtils.isEmpty(relationStatus)) {
			params.put("relationStatus", relationStatus);
		}
		if (!TextUtils.isEmpty(title)) {
			params.put("title", title);
		}
		if (!TextUtils.isEmpty(merActRelationId)) {
			params.put("merActRelationId", merActRelationId);
		}
		// Unlike the filters, the paging values are put into the map unconditionally, even when
		// they are empty.
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		OkHttpUtils.post().url(ApiConfig.getCouponList).params(params).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				if (result.isSuccess()){
					// The entries are PayCouponInfo read from "rows"; a non-success result gives
					// null.
					ArrayList<PayCouponInfo> list = result.toList(PayCouponInfo.class, "rows");
					iMyListCallBack.onResult(list);
				} else {
					iMyListCallBack.onResult(null);
				}
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				iMyListCallBack.onException(e);
			}
		});
	}
}
