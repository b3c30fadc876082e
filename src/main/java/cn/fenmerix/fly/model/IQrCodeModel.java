package cn.fenmerix.fly.model;

/**
 * bind takes a code string; the result is a boxed Boolean and may be null.
 */
public interface IQrCodeModel {

    interface ICallBack{
        void onResult(Boolean result);
        void onException(Exception e);
    }

    void bind(String code,ICallBack callBack);
}
