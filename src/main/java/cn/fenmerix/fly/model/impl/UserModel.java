/*
 * Wraps the user-account calls: fetching the profile, updating it, paging wallet history and a
 * cash request. Each is sent as an OkHttpUtils POST that returns before the reply. The profile and
 * wallet history become a UserInfo or a WalletInfo list, modify reduces the reply to a boolean,
 * and cash extracts one string. Errors go through MyCallback's onError before the caller's
 * onException.
 */
package cn.fenmerix.fly.model.impl;

import android.text.TextUtils;

import cn.fenmerix.fly.MyApplication;
import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.base.MyCallback;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.entitty.WalletInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.model.IUserModel;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class UserModel extends BaseModel implements IUserModel {
    /**
     * Posts no parameters at all, and a rejected reply is reported as onResult(null).
     */
    @Override
    public void desc(final IDescCallBack descCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.userDetail)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (response.isSuccess()) {
                            descCallBack.onResult(response.toBean(UserInfo.class));
                        } else {
                            descCallBack.onResult(null);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        descCallBack.onException(e);
                    }
                });
    }

    /**
     * The form holds only the fields that are non-empty, so null or blank values are simply not
     * sent. userInfo itself must not be null, since its getters are called straight away.
     */
    @Override
    public void modify(UserInfo userInfo, final IModifyCallBack modifyCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(userInfo.getNickName()))
            params.put("nickName", userInfo.getNickName());
        if (!TextUtils.isEmpty(userInfo.getHeadImg()))
            params.put("headImg", userInfo.getHeadImg());
        if (!TextUtils.isEmpty(userInfo.getCity()))
            params.put("city", userInfo.getCity());
        // getSex() + "" is always a non-empty string, so sex is included on every call; for
        // example, a value of 1 is sent as "1".
        if (!TextUtils.isEmpty(userInfo.getSex() + ""))
            params.put("sex", userInfo.getSex() + "");
        if (!TextUtils.isEmpty(userInfo.getBirthday()))
            params.put("birthday", userInfo.getBirthday());
        OkHttpUtils.post()
                .url(ApiConfig.userModify)
                .params(params)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        // Only the success flag is passed back and any profile data in the body is
                        // dropped, so callers that need fresh values would call desc again.
                        modifyCallBack.onResult(response.isSuccess());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        modifyCallBack.onException(e);
                    }
                });
    }

    /**
     * Unlike the int-based paging elsewhere, pageIndex and pageSize arrive as strings and are
     * posted unchanged along with cash_type. The key "rows" is used to pick out the WalletInfo
     * entries.
     */
    @Override
    public void walletList(String pageIndex, String pageSize, String cash_type, final IWalletCallBack iWalletCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.history)
                .addParams("pageIndex", pageIndex)
                .addParams("pageSize", pageSize)
                .addParams("cash_type", cash_type)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (response.isSuccess()) {
                            ArrayList<WalletInfo> list = response.toList(WalletInfo.class, "rows");
                            iWalletCallBack.onResult(list);
                        } else {
                            iWalletCallBack.onResult(null);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        iWalletCallBack.onException(e);
                    }
                });
    }

    @Override
    public void cash(final ICallBack iCallBack) {
        OkHttpUtils.post()
                .url(ApiConfig.cash)
                .context(MyApplication.getInstance())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        // On success the caller gets the "data" value read with optString from
                        // getResult(). On failure it gets an empty string rather than null, so an
                        // empty result alone does not show which case occurred.
                        if (response.isSuccess()) {
                            iCallBack.onResult(response.getResult().optString("data"));
                        } else {
                            iCallBack.onResult("");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        iCallBack.onException(e);
                    }
                });
    }
}
