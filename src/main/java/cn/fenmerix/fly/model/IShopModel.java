package cn.fenmerix.fly.model;

import cn.fenmerix.fly.entitty.ShopInfo;

import java.util.ArrayList;

public interface IShopModel {

    interface IListCallBack{
        void onResult(ArrayList<ShopInfo> shops);
        void onException(Exception e);
    }

    /**
     * desc uses IShopCallBack and returns one ShopInfo, not a list.
     */
    interface IShopCallBack{
        void onResult(ShopInfo shopInfo);
        void onException(Exception e);
    }

    /**
     * pageNo and pageSize are ints; the filters and sort keys are strings.
     */
    void list(int pageNo,int pageSize,String industryCode,String industryLabel,String orderBy,String order,IListCallBack callBack);

    void activityList(int pageNo,int pageSize,String cityCode,String activityId,String orderBy,String order,IListCallBack callBack);

    void themeShopList(int pageNo,int pageSize,String cityCode,String themeId,String orderBy,String order,IListCallBack callBack);

    void desc(String id,IShopCallBack callBack);

    /**
     * search takes no paging parameters, unlike the other listing calls.
     */
    void search(String key,String cityCode,String orderBy,String order,IListCallBack callBack);
}
