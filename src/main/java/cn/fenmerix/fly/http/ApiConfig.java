/*
 * Holds the absolute URLs the app calls, each built by appending a fixed path to BASE_URL.
 * BASE_URL is read from the system property once, when the class is initialized, and every other
 * field is computed from it at that same moment. Changing the property afterwards therefore leaves
 * these URLs unchanged. The fields are public, static and not final, so any code can reassign one
 * at runtime, and every later reader sees the new value.
 */
package cn.fenmerix.fly.http;

public class ApiConfig {

    /**
     * The system property "fly.api" points the app at another server.
     */
    public static final String BASE_URL = System.getProperty("fly.api", "https://api.shopping.example");

    /**
     * Static fields initialize in textual order, so these strings see the property-derived
     * BASE_URL only because it is declared above them. Moving one of them above BASE_URL would not
     * compile, because that would be an illegal forward reference.
     */
    public static String location = BASE_URL + "/app/area/location.json";
    public static String index = BASE_URL + "/app/homepage/list.json";
    public static String sms = BASE_URL + "/app/user/sms.json";
    public static String smslogin = BASE_URL + "/app/user/smslogin.json";
    public static String typeList = BASE_URL + "/app/industry/industryList.json";
    public static String searchList = BASE_URL + "/app/merchants/searchList.json";
    public static String industryList = BASE_URL + "/app/merchants/industryList.json";
    public static String detail = BASE_URL + "/app/merchants/detail.json";
    public static String activityShopList = BASE_URL + "/app/activity/activityShopList.json";
    public static String themeShopList = BASE_URL + "/app/theme/themeShopList.json";
    /**
     * From here on, the order, customer and wallet paths, and several later ones, end in .app
     * instead of .json; the suffix is part of the path and is sent exactly as written.
     */
    public static String orderList = BASE_URL + "/app/order/myList.app";
    public static String orderCreate = BASE_URL + "/app/order/create.app";
    public static String orderDesc = BASE_URL + "/app/order/detail.app";
    public static String addressList = BASE_URL + "/app/area/districtList.json";
    public static String open = BASE_URL + "/app/helpArea/areaOpened.json";
    public static String helpArea = BASE_URL + "/app/helpArea/add.json";
    public static String openedCityList = BASE_URL + "/app/helpArea/openedCityList.json";
    public static String openedtList = BASE_URL + "/app/area/openedtList.json";
    public static String userDetail = BASE_URL + "/app/customer/detail.app";
    public static String userModify = BASE_URL + "/app/customer/modify.app";
    public static String history = BASE_URL + "/app/wallet/history.app";
    public static String cash = BASE_URL + "/app/wallet/cash.app";
    public static String superBind = BASE_URL + "/app/customer/superBind.json";
    public static String expand = BASE_URL + "/app/apply/expand.app";
    public static String binding = BASE_URL + "/app/face/binding.app";
    public static String faceLogin = BASE_URL + "/app/face/login.json";
    public static String feedback = BASE_URL + "/app/feedback/add.app";
    public static String superDetail = BASE_URL + "/app/customer/superDetail.app";

    public static String addwithdraw = BASE_URL + "/app/withdraw/addwithdraw.app";
    public static String addwithdrawaccount = BASE_URL + "/app/withdraw/addwithdrawaccount.app";
    public static String qrywithdrawaccounts = BASE_URL + "/app/withdraw/qrywithdrawaccounts.app";
    public static String getToken = BASE_URL + "/app/message/getToken.app";
    public static String histrMsg = BASE_URL + "/app/message/histrMsg.app";
    public static String read = BASE_URL + "/app/message/read.app";
    public static String isNewCustomer = BASE_URL + "/app/user/isNewCustomer.json";
    public static String goodsDetail = BASE_URL + "/app/order/card/goodsDetail.json";
    public static String queryGoodsList = BASE_URL + "/app/order/card/queryGoodsList.json";
    public static String returnBack = BASE_URL + "/app/order/card/returnBack.app";
    public static String cardCreate = BASE_URL + "/app/order/card/create.app";
    /**
     * cardCancel points to the general order path rather than under /app/order/card like the card
     * fields around it.
     */
    public static String cardCancel = BASE_URL + "/app/order/cancel.app";
    public static String repay = BASE_URL + "/app/order/repay.app";
    /**
     * vrList holds the same path as searchList, so both names reach one endpoint.
     */
    public static String vrList = BASE_URL + "/app/merchants/searchList.json";
    public static String couponList = BASE_URL + "/app/marketing/activityList.json";
    public static String getCouponList = BASE_URL + "/app/coupon/getCouponList.app";                    //从商户处获取优惠券
    public static String gettingCoupon = BASE_URL + "/app/coupon/gettingCoupon.json";                   //从平台领取优惠券
    public static String mycards = BASE_URL + "/app/order/card/mycards.app";                            //我的

}
