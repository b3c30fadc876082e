package cn.fenmerix.fly.model;

import cn.fenmerix.fly.entitty.AccountInfo;

import java.util.ArrayList;

/**
 * Account operations report back through callbacks: onResult on success, onException on failure.
 */
public interface IAccountModel {

    interface IAddCallBack{
        void onResult(AccountInfo accountInfo);
        void onException(Exception e);
    }

    interface IApplyCallBack{
        void onResult(boolean result);
        void onException(Exception e);
    }

    interface IListCallBack{
        void onResult(ArrayList<AccountInfo> accountInfo);
        void onException(Exception e);
    }

    void add(String withdrawMethod,String alipayAccount,String alipayUsername,IAddCallBack callBack);

    /**
     * apply takes the withdraw method, the amount in hundredths and the id of the account paid to.
     */
    void apply(String withdrawMethod,String withdrawMoney,String accountId,IApplyCallBack callBack);

    void list(IListCallBack callBack);

}
