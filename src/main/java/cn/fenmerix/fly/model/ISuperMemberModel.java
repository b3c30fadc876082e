package cn.fenmerix.fly.model;

import cn.fenmerix.fly.entitty.SuperMemberInfo;

/**
 * desc looks up member details by the user's location.
 */
public interface ISuperMemberModel {

    interface IDescCallBack{
        void onResult(SuperMemberInfo superMemberInfo);
        void onException(Exception e);
    }

    void desc(String lat,String lng,IDescCallBack callBack);
}
