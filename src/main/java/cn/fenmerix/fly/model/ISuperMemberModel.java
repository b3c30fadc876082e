package cn.fenmerix.fly.model;

import cn.fenmerix.fly.entitty.SuperMemberInfo;

/**
 * desc looks up member details by mobile and city code.
 */
public interface ISuperMemberModel {

    interface IDescCallBack{
        void onResult(SuperMemberInfo superMemberInfo);
        void onException(Exception e);
    }

    void desc(String mobile,String cityCode,IDescCallBack callBack);
}
