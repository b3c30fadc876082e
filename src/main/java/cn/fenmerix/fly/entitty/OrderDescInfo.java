/*
 * Holds one order's details as Gson builds them from JSON, with every field filled by its exact
 * name and a list of CodeBean entries under the key "code". Fields are declared in several places
 * in the class; Gson maps by name, so their order does not matter. Missing keys leave null for
 * strings, lists and beans, and 0 for ints. BaseEntity makes the whole object Serializable.
 */
package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

import java.util.ArrayList;

public class OrderDescInfo extends BaseEntity{

    private String order_fly_id;
    private String pay_time;
    /**
     * pay_method, order_status and order_type are ints, while order_status_val is a string. Gson
     * fills order_status and order_status_val independently, and nothing here keeps the two
     * consistent.
     */
    private int pay_method;
    /**
     * revenue_money, total_money and the other money fields further down are strings as received,
     * so any arithmetic must parse them first.
     */
    private String revenue_money;
    private int order_status;
    private String order_status_val;
    private String merchants_id;
    private String full_name;
    private String goods_name;
    private String goods_price;
    private String goods_url;
    private int order_type;
    private String total_money;
    private String reg_time;
    private String mod_time;
    private String logo;
    /**
     * goods_num and goods_used_num are both ints that default to 0; nothing here checks how they
     * relate.
     */
    private int goods_num;
    private int goods_used_num;

    private String vr_url;

    /**
     * The explicit 0 equals Java's default, so an absent vr_status key reads 0.
     */
    private int vr_status=0;

    public int getVr_status() {
        return vr_status;
    }

    public void setVr_status(int vr_status) {
        this.vr_status = vr_status;
    }

    public String getVr_url() {
        return vr_url;
    }

    public void setVr_url(String vr_url) {
        this.vr_url = vr_url;
    }

    public String getOrder_fly_id() {
        return order_fly_id;
    }

    public void setOrder_fly_id(String order_fly_id) {
        this.order_fly_id = order_fly_id;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public int getPay_method() {
        return pay_method;
    }

    public void setPay_method(int pay_method) {
        this.pay_method = pay_method;
    }

    public String getRevenue_money() {
        return revenue_money;
    }

    public void setRevenue_money(String revenue_money) {
        this.revenue_money = revenue_money;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getOrder_status_val() {
        return order_status_val;
    }

    public void setOrder_status_val(String order_status_val) {
        this.order_status_val = order_status_val;
    }

    public String getMerchants_id() {
        return merchants_id;
    }

    public void setMerchants_id(String merchants_id) {
        this.merchants_id = merchants_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    /**
     * The accessor's capital N differs from the field goods_used_num. Gson reads fields, not
     * accessors, so the JSON key is "goods_used_num".
     */
    public int getGoods_used_Num() {
        return goods_used_num;
    }

    public void setGoods_used_Num(int goods_used_Num) {
        this.goods_used_num = goods_used_Num;
    }

    public String getNondiscount_money() {
        return nondiscount_money;
    }

    public void setNondiscount_money(String nondiscount_money) {
        this.nondiscount_money = nondiscount_money;
    }

    public String getUse_wallet() {
        return use_wallet;
    }

    public void setUse_wallet(String use_wallet) {
        this.use_wallet = use_wallet;
    }

    public String getActual_payment() {
        return actual_payment;
    }

    public void setActual_payment(String actual_payment) {
        this.actual_payment = actual_payment;
    }

    /**
     * These three fields sit after their accessors, which Java allows inside method bodies. Gson
     * still fills them from the keys nondiscount_money, use_wallet and actual_payment.
     */
    private String nondiscount_money;
    private String use_wallet;
    private String actual_payment;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    /**
     * The key "code" holds a JSON array of objects, each with its own "code" and "status" string
     * read into a CodeBean.
     */
    private ArrayList<CodeBean> code;

    public String getMod_time() {
        return mod_time;
    }

    public void setMod_time(String mod_time) {
        this.mod_time = mod_time;
    }

    public ArrayList<CodeBean> getCode() {
        return code;
    }

    public void setCode(ArrayList<CodeBean> code) {
        this.code = code;
    }

    /**
     * Here status is a string, unlike the int order_status above, so compare it with equals rather
     * than ==.
     */
    public static class CodeBean extends BaseEntity {

        private String status;
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
