/*
 * Loads the TypeInfo list without filter arguments, delivering it or an exception through a
 * callback.
 */
package cn.fenmerix.fly.model;

import cn.fenmerix.fly.entitty.TypeInfo;

import java.util.ArrayList;

public interface ITypeModel {

    interface ITypeCallBack{
        void onResult(ArrayList<TypeInfo> typeInfos);
        void onException(Exception e);
    }

    void list(ITypeCallBack callBack);
}
