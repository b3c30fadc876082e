/*
 * Calls on the current user's data take no user id, and each reports through its own callback. The
 * profile comes back as UserInfo, a modification as a boolean, cash as a plain string and wallet
 * history as a WalletInfo list.
 */
package cn.fenmerix.fly.model;

import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.entitty.WalletInfo;

import java.util.ArrayList;

public interface IUserModel {

    interface IDescCallBack{
        void onResult(UserInfo userInfo);
        void onException(Exception e);
    }

    interface IModifyCallBack{
        void onResult(boolean result);
        void onException(Exception e);
    }

    interface ICallBack{
        void onResult(String result);
        void onException(Exception e);
    }

    interface IWalletCallBack{
        void onResult(ArrayList<WalletInfo> walletInfos);
        void onException(Exception e);
    }

    void desc(IDescCallBack callBack);

    /**
     * modify sends a whole UserInfo and learns only whether the change succeeded, not the updated
     * profile.
     */
    void modify(UserInfo userInfo,IModifyCallBack callBack);

    void cash(ICallBack callBack);

    /**
     * walletList passes pageIndex and pageSize as strings, unlike the int paging in IShopModel and
     * IOrderModel.
     */
    void walletList(String pageIndex,String pageSize,String cash_type,IWalletCallBack callBack);
}
