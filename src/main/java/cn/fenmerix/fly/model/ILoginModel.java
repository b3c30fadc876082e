package cn.fenmerix.fly.model;

import cn.fenmerix.fly.entitty.UserInfo;

public interface ILoginModel {

    interface ILoginCallBack{
        void onResult(UserInfo userInfo);
        void onException(Exception e);
    }

    interface ISmsCallBack{
        /**
         * Boolean is boxed, so an implementation may pass null as well as true or false.
         */
        void onResult(Boolean result);
        void onException(Exception e);
    }

    void getSmsCode(String mobile,String invcode,ISmsCallBack callBack);

    /**
     * smsLogin takes both the SMS code and the invite code together with the mobile.
     */
    void smsLogin(String mobile,String smsCode,String invcode,ILoginCallBack callBack);
}
