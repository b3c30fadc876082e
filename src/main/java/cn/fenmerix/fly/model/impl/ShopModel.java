/*
 * Fetches merchant lists and single-merchant detail with OkHttpUtils POST requests, each posting
 * form fields to one ApiConfig endpoint and returning before the reply arrives. The four list
 * methods share one reply path: on isSuccess they pass the key "rows" to toList to build ShopInfo
 * objects, otherwise they pass null. desc instead builds one ShopInfo with toBean. Errors go
 * through MyCallback's onError and then to the caller's onException.
 */
package cn.fenmerix.fly.model.impl;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.ShopInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.model.IShopModel;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class ShopModel extends BaseModel implements IShopModel {
    /**
     * Unlike the other list calls, this sends no pageIndex or pageSize, only location, area code
     * and the name text; coordinates are strings and are posted exactly as given.
     */
    @Override
    public void search(String lng, String lat, String areaCode, String name, final IListCallBack iListCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.searchList)
                .addParams("lng", lng)
                .addParams("lat", lat)
                .addParams("areaCode", areaCode)
                .addParams("name", name)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        // A non-success reply yields null rather than a list, so callers must
                        // null-check before reading results.
                        if (response.isSuccess()) {
                            ArrayList<ShopInfo> list = response.toList(ShopInfo.class, "rows");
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
     * Paged list filtered by industry. Page numbers are converted by concatenation, so pageIndex 1
     * and pageSize 20 become "1" and "20", while lng, lat and areaCode pass through unchanged.
     */
    @Override
    public void list(int pageIndex, int pageSize, String lng, String lat, String areaCode, String industry, final IListCallBack iListCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.industryList)
                .addParams("pageIndex", "" + pageIndex)
                .addParams("pageSize", "" + pageSize)
                .addParams("lng", lng)
                .addParams("lat", lat)
                .addParams("areaCode", areaCode)
                .addParams("industry", industry)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (response.isSuccess()) {
                            ArrayList<ShopInfo> list = response.toList(ShopInfo.class, "rows");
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
     * Identical to list except for the endpoint and the last filter, which is posted under
     * activity_id; the reply handling is the same.
     */
    @Override
    public void activityList(int pageIndex, int pageSize, String lng, String lat, String areaCode, String activity_id, final IListCallBack iListCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.activityShopList)
                .addParams("pageIndex", "" + pageIndex)
                .addParams("pageSize", "" + pageSize)
                .addParams("lng", lng)
                .addParams("lat", lat)
                .addParams("areaCode", areaCode)
                .addParams("activity_id", activity_id)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (response.isSuccess()) {
                            ArrayList<ShopInfo> list = response.toList(ShopInfo.class, "rows");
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
     * Same pattern again with theme_id as the filter key. Each list method holds its own copy of
     * the reply handling, so a change to it has to be made in all four.
     */
    @Override
    public void themeShopList(int pageIndex, int pageSize, String lng, String lat, String areaCode, String theme_id, final IListCallBack iListCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.themeShopList)
                .addParams("pageIndex", "" + pageIndex)
                .addParams("pageSize", "" + pageSize)
                .addParams("lng", lng)
                .addParams("lat", lat)
                .addParams("areaCode", areaCode)
                .addParams("theme_id", theme_id)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (response.isSuccess()) {
                            ArrayList<ShopInfo> list = response.toList(ShopInfo.class, "rows");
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
     * Looks up one merchant by merchants_id and hands back a single ShopInfo from toBean, or null
     * when the server reports failure; IShopCallBack is used here instead of the list callback.
     */
    @Override
    public void desc(String merchants_id, final IShopCallBack iShopCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.detail)
                .addParams("merchants_id", merchants_id)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (response.isSuccess()) {
                            ShopInfo shopInfo = response.toBean(ShopInfo.class);
                            iShopCallBack.onResult(shopInfo);
                        } else {
                            iShopCallBack.onResult(null);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        iShopCallBack.onException(e);
                    }
                });
    }
}
