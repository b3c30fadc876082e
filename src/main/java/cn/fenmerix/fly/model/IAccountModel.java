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

    void add(String name,String bankCardNumber,String depositBank,IAddCallBack callBack);

    /**
     * apply identifies the account by accountId and also takes the card number and user name.
     */
    void apply(String accountId,String BankCardNo,String userName,IApplyCallBack callBack);

    void list(IListCallBack callBack);

}
