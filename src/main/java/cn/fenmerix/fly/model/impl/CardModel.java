/*
 * Wraps the goods and card endpoints as asynchronous POST requests. desc reduces a list response
 * to its first CardInfo. list and myList read entries from the "rows" key of the response. A
 * non-success result gives null, and transport errors reach onException after MyCallback's own
 * onError.
 */
package cn.fenmerix.fly.model.impl;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.CardInfo;
import cn.fenmerix.fly.entitty.OrderInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.model.ICardModel;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class CardModel extends BaseModel implements ICardModel {
	// 查询指定卡券
	public void desc(String goodsId, final IDescCallBack iDescCallBack) {
		// Looks up a single good by goodsId, even though the response is handled as a list.
		OkHttpUtils.post().url(ApiConfig.goodsDetail).addParams("goodsId", goodsId).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				if (result.isSuccess()){
					ArrayList<CardInfo> list = result.toList(CardInfo.class);
					// The goods detail arrives as a list, and only its first entry is passed to
					// the callback; an empty list gives null.
					iDescCallBack.onResult(list.isEmpty() ? null : list.get(0));
				} else {
					// A server refusal and an empty list both reach the caller as null.
					iDescCallBack.onResult(null);
				}
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				iDescCallBack.onException(e);
			}
		});
	}

	// 商户绑定卡券列表
	public void list(String merchantsId, final IListCallBack iListCallBack) {
		// Fetches the cards bound to one merchant. Entries come from "rows" rather than directly
		// from the result.
		OkHttpUtils.post().url(ApiConfig.queryGoodsList).addParams("merchantsId", merchantsId).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				if (result.isSuccess()){
					ArrayList<CardInfo> list = result.toList(CardInfo.class,"rows");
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

	// 我的卡券
	public void myList(int pageIndex, int pageSize, final IMyListCallBack iMyListCallBack) {
		// The int paging values become string form fields, so page 2 of size 10 is sent as "2" and
		// "10". The entries are OrderInfo read from "rows".
		OkHttpUtils.post().url(ApiConfig.mycards).addParams("pageIndex", "" + pageIndex).addParams("pageSize", "" + pageSize).context(MyApplication.getInstance()).build().execute(new MyCallback() {
			@Override
			public void onResponse(JsonResult result, int id) {
				if (result.isSuccess()){
					ArrayList<OrderInfo> list = result.toList(OrderInfo.class, "rows");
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
