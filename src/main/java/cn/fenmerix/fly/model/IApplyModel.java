package cn.fenmerix.fly.model;

/**
 * save takes the contact's name and the area's name and code; the callback gets only a boolean
 * result.
 */
public interface IApplyModel {

    interface IApplyCallBack{
        void onResult(boolean result);
        void onException(Exception e);
    }

    void save(String contact_name,String area_name,String area_code,IApplyCallBack callBack);
}
