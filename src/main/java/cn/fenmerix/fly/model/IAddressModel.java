/*
 * Area queries return void and deliver their outcome asynchronously through small callback
 * interfaces, with data arriving via onResult and failures via onException. The callback types
 * differ only in the result they carry: a boolean, a list of opened cities, a list of countries or
 * a list of hot cities.
 */
package cn.fenmerix.fly.model;

import cn.fenmerix.fly.entitty.Country;
import cn.fenmerix.fly.entitty.HotCityInfo;
import cn.fenmerix.fly.entitty.OpenCityInfo;

import java.util.ArrayList;

public interface IAddressModel {

    interface IOpenCallBack{
        void onResult(boolean open);
        void onException(Exception e);
    }

    interface IOpenListCallBack{
        void onResult(ArrayList<OpenCityInfo> openCityInfo);
        void onException(Exception e);
    }

    interface IListCallBack{
        void onResult(ArrayList<Country> countries);
        void onException(Exception e);
    }

    interface IHotListCallBack{
        void onResult(ArrayList<HotCityInfo> hotCityInfos);
        void onException(Exception e);
    }

    void isOpen(String areaCode,IOpenCallBack callBack);

    void openCity(IOpenListCallBack callBack);

    /**
     * helpCity reuses IOpenCallBack, so its result is a single boolean, just like the result of
     * isOpen.
     */
    void helpCity(String areaCode,IOpenCallBack callBack);

    /**
     * step and areaCode are both passed as strings, so no numeric check happens here.
     */
    void list(String step,String areaCode,IListCallBack callBack);

    void hotCity(IHotListCallBack callBack);
}
