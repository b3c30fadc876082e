/*
 * Holds one order's display data as plain fields with getters and setters; nothing is validated,
 * converted or computed, so each value comes back exactly as it was set. Only order_status is an
 * int and reads 0 when never set; every other field, including the money amounts and the time, is
 * a String that defaults to null, so callers must parse and null-check them.
 */
package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

public class OrderInfo extends BaseEntity {

    private String logo;
    private String merchants_id;
    private String order_fly_id;
    private String reg_time;
    private String full_name;
    private String order_status_val;
    /**
     * Kept apart from order_status_val; setting one never updates the other, so the number and its
     * text can disagree if only one is written.
     */
    private int order_status;
    /**
     * Amounts are strings with no format or sign check, so comparing total_money with
     * actual_payment needs parsing first; as text "12.50" sorts before "9.00", though as numbers
     * it is larger.
     */
    private String total_money;
    private String actual_payment;
    private String goods_name;
    private String order_type;
    /**
     * vr_status is a String here, while SuperMemberInfo keeps its vr_status as an int, so the two
     * cannot be compared directly.
     */
    private String vr_status;
    private String vr_url;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMerchants_id() {
        return merchants_id;
    }

    public void setMerchants_id(String merchants_id) {
        this.merchants_id = merchants_id;
    }

    public String getOrder_fly_id() {
        return order_fly_id;
    }

    public void setOrder_fly_id(String order_fly_id) {
        this.order_fly_id = order_fly_id;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getOrder_status_val() {
        return order_status_val;
    }

    public void setOrder_status_val(String order_status_val) {
        this.order_status_val = order_status_val;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getActual_payment() {
        return actual_payment;
    }

    public void setActual_payment(String actual_payment) {
        this.actual_payment = actual_payment;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getVr_url() {
        return vr_url;
    }

    public void setVr_url(String vr_url) {
        this.vr_url = vr_url;
    }

    public String getVr_status() {
        return vr_status;
    }

    public void setVr_status(String vr_status) {
        this.vr_status = vr_status;
    }
}
