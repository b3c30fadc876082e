/*
 * Loads the home page for an area and a paged shop listing. The vrList callback receives the shop
 * list together with a PaginationInfo, and all of its filter and paging arguments are strings.
 */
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

    void list(String areaCode,ICallBack callBack);

    interface IVrCallBack{
        void onResult(ArrayList<ShopInfo> shops,PaginationInfo paginationInfo);
        void onException(Exception e);
    }

    void vrList(String lng,String lat,String areaCode,String name,String vrStatus,String pageIndex,String pageSize,IVrCallBack callBack);
}
