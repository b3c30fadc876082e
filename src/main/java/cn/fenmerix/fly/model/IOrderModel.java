package cn.fenmerix.fly.model;

import cn.fenmerix.fly.base.JsonResult;
import cn.fenmerix.fly.entitty.OrderDescInfo;
import cn.fenmerix.fly.entitty.OrderInfo;

import java.util.ArrayList;

public interface IOrderModel {

    /**
     * ICallBack and IBackCallBack have the same signature but are distinct types, so an instance
     * of one cannot be passed where the other is expected.
     */
    interface ICallBack{
        void onResult(JsonResult jsonResult);
        void onException(Exception e);
    }

    interface IListCallBack{
        void onResult(ArrayList<OrderInfo> orderInfos);
        void onException(Exception e);
    }

    interface IDescCallBack{
        void onResult(OrderDescInfo orderDescInfo);
        void onException(Exception e);
    }

    interface IBackCallBack{
        void onResult(JsonResult jsonResult);
        void onException(Exception e);
    }

    /**
     * Paging uses ints here, while IUserModel and ICouponModel pass paging values as strings.
     */
    void list(int pageIndex,int pageSize,IListCallBack callBack);

    void create(String areaCode,String merchants_id,String total_money,String use_wallet,String pay_method,String merActRelationId,ICallBack callBack);

    /**
     * desc identifies an order by its id and the user's type; back takes the order's id and the
     * reason for the refund.
     */
    void desc(String order_fly_id,String type,IDescCallBack callBack);
    void back(String orderId,String reason,IBackCallBack callBack);

    /**
     * total_money and goods_num are strings, so no numeric validation happens at this
     * interface.
     */
    void cardCreate(String areaCode,String merchants_id,String total_money,String use_wallet,String pay_method,String goods_id,String goods_num,ICallBack callBack);
    void cardCancel(String order_fly_id,ICallBack callBack);
    void repay(String order_fly_id,ICallBack callBack);
}
