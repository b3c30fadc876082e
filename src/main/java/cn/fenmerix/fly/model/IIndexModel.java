package cn.fenmerix.fly.model;

import cn.fenmerix.fly.entitty.IndexInfo;
import cn.fenmerix.fly.entitty.PaginationInfo;
import cn.fenmerix.fly.entitty.ShopInfo;

import java.util.ArrayList;

public interface IIndexModel {

    interface ICallBack{
        void onResult(IndexInfo indexInfo);
        void onException(Exception e);
    }

    void list(String cityCode,ICallBack callBack);

    /**
     * vrList returns PaginationInfo together with the shops.
     */
    interface IVrCallBack{
        void onResult(ArrayList<ShopInfo> shops,PaginationInfo paginationInfo);
        void onException(Exception e);
    }

    /**
     * The final modifiers on interface parameters do not bind implementations.
     */
    void vrList(String latitude,String longitude,String industryCode,String firstIndustryCode,final String cityCode,final String orderBy,final String order,IVrCallBack callBack);
}
