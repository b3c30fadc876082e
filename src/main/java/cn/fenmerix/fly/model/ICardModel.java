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
        /**
         * The parameter is named orderInfo but carries a CardInfo.
         */
        void onResult(CardInfo orderInfo);
        void onException(Exception e);
    }

    /**
     * myList returns OrderInfo items, not CardInfo.
     */
    interface IMyListCallBack{
        void onResult(ArrayList<OrderInfo> orderInfos);
        void onException(Exception e);
    }

    void list(String categoryCode,IListCallBack callBack);

    void desc(String goodsId,IDescCallBack callBack);

    void myList(int pageIndex,int pageSize,IMyListCallBack callBack);
}
