/*
 * Holds one merchant as parsed from a reply, readable only through getters, including its goods as
 * CardInfo entries. Most values stay as the strings that were delivered. lat, lng and distance
 * must be parsed before they are used as numbers, and an absent value arrives as null.
 */
package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

import java.util.ArrayList;

/**
 * A merchant. vr_status 2 is a VR shop; status "1" is open for business; address is the code of
 * its district; distance is in metres.
 */
public class ShopInfo extends BaseEntity {
    private String merchants_id;
    private String full_name;
    private String logo;
    private String address;
    private String detail_address;
    private String industry_name;
    private String distance;
    /**
     * An int, unlike the string flags, so a missing value reads as 0 rather than null.
     */
    private int vr_status;
    private String vr_url;
    /**
     * A string that is null when absent, so compare from the literal side, as in
     * "1".equals(status).
     */
    private String status;
    private String shop_pics;
    private String lat;
    private String lng;
    private String opening_week;
    private String opening_hour_start;
    private String opening_hour_end;
    private String service_tel;
    private String shop_about;
    /**
     * Null when the reply carries no goods list, rather than an empty list.
     */
    private ArrayList<CardInfo> goodsList;

    public String getMerchants_id() {
        return merchants_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddress() {
        return address;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public String getDistance() {
        return distance;
    }

    public int getVr_status() {
        return vr_status;
    }

    public String getVr_url() {
        return vr_url;
    }

    public String getStatus() {
        return status;
    }

    public String getShop_pics() {
        return shop_pics;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getOpening_week() {
        return opening_week;
    }

    public String getOpening_hour_start() {
        return opening_hour_start;
    }

    public String getOpening_hour_end() {
        return opening_hour_end;
    }

    public String getService_tel() {
        return service_tel;
    }

    public String getShop_about() {
        return shop_about;
    }

    public ArrayList<CardInfo> getGoodsList() {
        return goodsList;
    }
}
