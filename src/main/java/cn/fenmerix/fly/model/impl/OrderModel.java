/*
 * Sends the order-related HTTP POST requests through OkHttpUtils. Each method builds a form
 * request against one ApiConfig endpoint, attaches the application context, and returns before the
 * reply arrives on a MyCallback. Replies come back in one of two shapes. cardCancel, repay, back,
 * create and cardCreate pass the raw JsonResult on untouched. desc and list check isSuccess, turn
 * the body into an OrderDescInfo or a list of OrderInfo, and pass null when the server reports
 * failure. Errors take a separate path: they go first to MyCallback's own onError, then to the
 * caller's onException.
 */
package cn.fenmerix.fly.model.impl;

import android.text.TextUtils;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.OrderDescInfo;
import cn.fenmerix.fly.entitty.OrderInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.model.IOrderModel;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class OrderModel extends BaseModel implements IOrderModel {
    /**
     * Posts order_fly_id to the cardCancel endpoint and forwards the whole JsonResult whether or
     * not it succeeded, so the caller must check isSuccess itself.
     */
    @Override
    public void cardCancel(String order_fly_id, final ICallBack iCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.cardCancel)
                .addParams("order_fly_id", order_fly_id)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        iCallBack.onResult(response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base handler runs before the caller is told, so whatever MyCallback
                        // does on error happens first; the caller then receives only the
                        // exception, never a JsonResult.
                        super.onError(call, e, id);
                        iCallBack.onException(e);
                    }
                });
    }

    /**
     * Same request shape as cardCancel, aimed at the repay endpoint; a rejected server reply still
     * reaches onResult, and only errors delivered to onError reach onException.
     */
    @Override
    public void repay(String order_fly_id, final ICallBack iCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.repay)
                .addParams("order_fly_id", order_fly_id)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        iCallBack.onResult(response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        iCallBack.onException(e);
                    }
                });
    }

    /**
     * This call sends the key orderId rather than order_fly_id and adds the reason text; the reply
     * goes to IBackCallBack instead of ICallBack.
     */
    @Override
    public void back(String orderId, String reason, final IBackCallBack backCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.returnBack)
                .addParams("orderId", orderId)
                .addParams("reason", reason)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        backCallBack.onResult(response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        backCallBack.onException(e);
                    }
                });
    }

    /**
     * The caller receives an OrderDescInfo built with toBean, or null when isSuccess is false, so
     * a rejected request shows up as null and a failed one as onException.
     */
    @Override
    public void desc(String order_fly_id, String type, final IDescCallBack iDescCallBack) {
        // TextUtils.isEmpty is true for both null and "", so a null type is posted as an empty
        // user_type value instead of being handed to addParams as null.
        if (TextUtils.isEmpty(type))
            type = "";
        OkHttpUtils.post()
                .url(ApiConfig.orderDesc)
                .addParams("order_fly_id", order_fly_id)
                .addParams("user_type", type)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (response.isSuccess()) {
                            OrderDescInfo orderDescInfo = response.toBean(OrderDescInfo.class);
                            iDescCallBack.onResult(orderDescInfo);
                        } else {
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

    /**
     * pageIndex and pageSize become strings by concatenation: pageIndex 2 and pageSize 10 are
     * posted as "2" and "10". No range check is made, so zero or negative values go to the server
     * as given.
     */
    @Override
    public void list(int pageIndex, int pageSize, final IListCallBack iListCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.orderList)
                .addParams("pageIndex", "" + pageIndex)
                .addParams("pageSize", "" + pageSize)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (response.isSuccess()) {
                            // The key "rows" is passed to toList to build the OrderInfo entries; a
                            // non-success reply gives null rather than a list, so callers need a
                            // null check.
                            ArrayList<OrderInfo> list = response.toList(OrderInfo.class, "rows");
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

    /**
     * Posts the six caller values plus payDeviceType, which is fixed at "2" and cannot be set by
     * callers. Amounts travel as strings, so any formatting of total_money has to happen before
     * the call.
     */
    @Override
    public void create(String areaCode, String merchants_id, String total_money, String use_wallet,
                       String pay_method, String merActRelationId, final ICallBack iCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.orderCreate)
                .addParams("areaCode", areaCode)
                .addParams("merchants_id", merchants_id)
                .addParams("total_money", total_money)
                .addParams("use_wallet", use_wallet)
                .addParams("pay_method", pay_method)
                .addParams("payDeviceType", "2")
                .addParams("merActRelationId", merActRelationId)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        iCallBack.onResult(response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        iCallBack.onException(e);
                    }
                });
    }

    /**
     * Shares the first five fields with create but sends goods_id and goods_num in place of
     * merActRelationId, and adds no payDeviceType; the raw JsonResult is passed back as in create.
     */
    @Override
    public void cardCreate(String areaCode, String merchants_id, String total_money, String use_wallet, String pay_method, String goods_id,
                           String goods_num, final ICallBack iCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.cardCreate)
                .addParams("areaCode", areaCode)
                .addParams("merchants_id", merchants_id)
                .addParams("total_money", total_money)
                .addParams("use_wallet", use_wallet)
                .addParams("pay_method", pay_method)
                .addParams("goods_id", goods_id)
                .addParams("goods_num", goods_num)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        iCallBack.onResult(response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        iCallBack.onException(e);
                    }
                });
    }
}
