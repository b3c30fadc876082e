package cn.fenmerix.fly.model;

/**
 * save takes name, phone and address; the callback gets only a boolean result.
 */
public interface IApplyModel {

    interface IApplyCallBack{
        void onResult(boolean result);
        void onException(Exception e);
    }

    void save(String name,String phone,String address,IApplyCallBack callBack);
}
