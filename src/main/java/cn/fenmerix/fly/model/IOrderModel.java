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
    void list(int pageNo,int pageSize,IListCallBack callBack);

    void create(String shopId,String goodsId,String amount,String deliveryMode,String goodsCode,String expressInfo,ICallBack callBack);

    /**
     * desc and back both identify an order by orderId and orderCode together.
     */
    void desc(String orderId,String orderCode,IDescCallBack callBack);
    void back(String orderId,String orderCode,IBackCallBack callBack);

    /**
     * orderTotalAmount and cardPayAmount are strings, so no numeric validation happens at this
     * interface.
     */
    void cardCreate(String shopId,String goodsId,String uid,String couponId,String orderTotalAmount,String cardPayAmount,String orderSource,ICallBack callBack);
    void cardCancel(String id,ICallBack callBack);
    void repay(String id,ICallBack callBack);
}
