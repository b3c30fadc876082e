package cn.fenmerix.fly.model;

import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.entitty.CouponInfo;
import cn.fenmerix.fly.entitty.PayCouponInfo;

import java.util.ArrayList;

public interface ICouponModel {

    /**
     * getCoupon returns the raw JsonResult instead of a parsed entity.
     */
    interface ICallBack{
        void onResult(JsonResult jsonResult);
        void onException(Exception e);
    }

    interface IListCallBack{
        void onResult(ArrayList<CouponInfo> couponInfos);
        void onException(Exception e);
    }

    interface IMyListCallBack{
        void onResult(ArrayList<PayCouponInfo> couponInfos);
        void onException(Exception e);
    }

    void list(String cityCode,IListCallBack callBack);

    void getCoupon(String id,ICallBack callBack);

    /**
     * All paging and filter values here are strings, including startNo and endNo.
     */
    void myList(String startNo,String endNo,String isExpire,String countType,String cityCode,String isvGoldcoin,IMyListCallBack callBack);
}
