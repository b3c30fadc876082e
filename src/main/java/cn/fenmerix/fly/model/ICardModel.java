/*
 * Card goods lookups and the user's card orders each deliver data through a callback instead of a
 * return value. myList pages with int pageIndex and pageSize and reports OrderInfo items, not
 * CardInfo.
 */
package cn.fenmerix.fly.model;

import cn.fenmerix.fly.entitty.CardInfo;
import cn.fenmerix.fly.entitty.OrderInfo;

import java.util.ArrayList;

public interface ICardModel {

    interface IListCallBack{
        void onResult(ArrayList<CardInfo> cardInfos);
        void onException(Exception e);
    }

    interface IDescCallBack{
        void onResult(CardInfo cardInfo);
        void onException(Exception e);
    }

    interface IMyListCallBack{
        void onResult(ArrayList<OrderInfo> orderInfos);
        void onException(Exception e);
    }

    void list(String merchantsId,IListCallBack callBack);

    void desc(String goodsId,IDescCallBack callBack);

    void myList(int pageIndex,int pageSize,IMyListCallBack callBack);
}
