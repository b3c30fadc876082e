/*
 * Holds one merchant record with name, ids, industry, address, coordinates, opening times and VR
 * link, each with a plain getter and setter. vr_status is the only int and reads 0 when never set;
 * all other fields are Strings that default to null and are stored without parsing or checking.
 */
package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

public class SuperMemberInfo extends BaseEntity {

    /**
     * detail_address and address are separate fields; setting one does not fill the other.
     */
    private String detail_address;
    private String full_name;
    private String super_card_id;
    private String opening_hour_end;
    /**
     * lng, lat and distance are strings, so map or distance code must parse them;
     * Double.parseDouble fails on null or blank input, and lat and lng are set independently, so
     * one can be filled while the other is null.
     */
    private String lng;
    private String distance;
    private String lat;
    /**
     * An int, so an unset status cannot be told apart from an explicit 0; OrderInfo and
     * PayCouponInfo keep their VR status as a String.
     */
    private int vr_status;
    private String merchants_id;
    private String address;
    private String logo;
    private String opening_week;
    private String industry;
    /**
     * opening_hour_start and opening_hour_end are separate strings with no check that the end
     * follows the start, and opening_week is likewise free text.
     */
    private String opening_hour_start;
    private String vr_url;
    private String industry_name;

    public String getVr_url() {
        return vr_url;
    }

    public void setVr_url(String vr_url) {
        this.vr_url = vr_url;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public int getVr_status() {
        return vr_status;
    }

    public void setVr_status(int vr_status) {
        this.vr_status = vr_status;
    }

    public String getMerchants_id() {
        return merchants_id;
    }

    public void setMerchants_id(String merchants_id) {
        this.merchants_id = merchants_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getOpening_week() {
        return opening_week;
    }

    public void setOpening_week(String opening_week) {
        this.opening_week = opening_week;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getOpening_hour_start() {
        return opening_hour_start;
    }

    public void setOpening_hour_start(String opening_hour_start) {
        this.opening_hour_start = opening_hour_start;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getSuper_card_id() {
        return super_card_id;
    }

    public void setSuper_card_id(String super_card_id) {
        this.super_card_id = super_card_id;
    }

    public String getOpening_hour_end() {
        return opening_hour_end;
    }

    public void setOpening_hour_end(String opening_hour_end) {
        this.opening_hour_end = opening_hour_end;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
