package cn.fenmerix.fly.model;

/**
 * bind takes the merchant's id read from its code; the result is a boxed Boolean and may be null.
 */
public interface IQrCodeModel {

    interface ICallBack{
        void onResult(Boolean result);
        void onException(Exception e);
    }

    void bind(String merchants_id,ICallBack callBack);
}
