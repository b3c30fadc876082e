/*
 * Shop queries all answer through callbacks. The three paged listings share int paging and
 * coordinate strings and differ only in their last filter. desc fetches a single shop, and search
 * takes no paging.
 */
package cn.fenmerix.fly.model;

import cn.fenmerix.fly.entitty.ShopInfo;

import java.util.ArrayList;

public interface IShopModel {

    interface IListCallBack{
        void onResult(ArrayList<ShopInfo> shops);
        void onException(Exception e);
    }

    interface IShopCallBack{
        void onResult(ShopInfo shopInfo);
        void onException(Exception e);
    }

    /**
     * pageIndex and pageSize are ints; the location, area and filter are strings.
     */
    void list(int pageIndex,int pageSize,String lng,String lat,String areaCode,String industry,IListCallBack callBack);

    void activityList(int pageIndex,int pageSize,String lng,String lat,String areaCode,String activity_id,IListCallBack callBack);

    void themeShopList(int pageIndex,int pageSize,String lng,String lat,String areaCode,String theme_id,IListCallBack callBack);

    void desc(String merchants_id,IShopCallBack callBack);

    /**
     * search returns results through the same IListCallBack as the paged listings but has no
     * pageIndex or pageSize.
     */
    void search(String lng,String lat,String areaCode,String name,IListCallBack callBack);
}
