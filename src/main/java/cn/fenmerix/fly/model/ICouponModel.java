/*
 * Coupon operations report through callbacks. list yields CouponInfo items for a merchant and
 * myList yields PayCouponInfo items. getCoupon hands back the raw JsonResult, so the caller must
 * read the outcome of the claim itself.
 */
package cn.fenmerix.fly.model;

import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.entitty.CouponInfo;
import cn.fenmerix.fly.entitty.PayCouponInfo;

import java.util.ArrayList;

public interface ICouponModel {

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

    void list(String merchantsId,IListCallBack callBack);

    /**
     * merActivityId identifies the activity to claim a coupon from; this call parses no typed
     * result.
     */
    void getCoupon(String merActivityId,ICallBack callBack);

    /**
     * All paging and filter values here are strings, including pageIndex and pageSize.
     */
    void myList(String merchantsId,String relationStatus,String title,String merActRelationId,String pageIndex,String pageSize,IMyListCallBack callBack);
}
