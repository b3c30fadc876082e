/*
 * Holds one goods record as Gson fills it from JSON. Each private field name matches a JSON key
 * exactly, and the getters and setters only copy values in and out. A key absent from the JSON
 * leaves its field null for strings and 0 for ints. Extending BaseEntity makes the record
 * Serializable.
 */
package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

public class CardInfo extends BaseEntity{

    /**
     * The field names are the JSON keys, so they must keep this exact snake_case spelling;
     * renaming one means Gson no longer fills it.
     */
    private String goods_name;
    private String pay_number;
    private String merchants_id;
    private String goods_id;
    private String mod_time;
    private String reg_time;

    /**
     * status and is_del are ints, so the JSON must carry numbers for these keys; a non-numeric
     * value makes Gson throw. An absent key reads as 0.
     */
    private int status;
    private int is_del;

    /**
     * Both prices are kept as strings exactly as received, so any arithmetic or comparison must
     * parse them first.
     */
    private String goods_price;
    private String goods_original_price;

    private String use_rule;
    private String goods_detail;
    private String goods_desc;
    /**
     * inventory, buy_max and use_days are ints, while use_hours is a string, so the two time
     * fields need different handling.
     */
    private int inventory;
    private String tips;
    private int buy_max;
    private int use_days;
    private String use_hours;
    private String goods_url;
    /**
     * sales_count is a string while total_sales_count is an int, so comparing the two needs a
     * conversion.
     */
    private String sales_count;
    private int read_count;
    private int total_sales_count;
    private String sale_time;


    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getMerchants_id() {
        return merchants_id;
    }

    public void setMerchants_id(String merchants_id) {
        this.merchants_id = merchants_id;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public String getGoods_original_price() {
        return goods_original_price;
    }

    public void setGoods_original_price(String goods_original_price) {
        this.goods_original_price = goods_original_price;
    }

    public String getMod_time() {
        return mod_time;
    }

    public void setMod_time(String mod_time) {
        this.mod_time = mod_time;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSales_count() {
        return sales_count;
    }

    public void setSales_count(String sales_count) {
        this.sales_count = sales_count;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getUse_rule() {
        return use_rule;
    }

    public void setUse_rule(String use_rule) {
        this.use_rule = use_rule;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(String goods_detail) {
        this.goods_detail = goods_detail;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getBuy_max() {
        return buy_max;
    }

    public void setBuy_max(int buy_max) {
        this.buy_max = buy_max;
    }

    public int getUse_days() {
        return use_days;
    }

    public void setUse_days(int use_days) {
        this.use_days = use_days;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public int getTotal_sales_count() {
        return total_sales_count;
    }

    public void setTotal_sales_count(int total_sales_count) {
        this.total_sales_count = total_sales_count;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public String getUse_hours() {
        return use_hours;
    }

    public void setUse_hours(String use_hours) {
        this.use_hours = use_hours;
    }

    public String getSale_time() {
        return sale_time;
    }

    public void setSale_time(String sale_time) {
        this.sale_time = sale_time;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    /**
     * Returns an int, so compare with ==, unlike the string statuses checked in MyCallback.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPay_number() {
        return pay_number;
    }

    public void setPay_number(String pay_number) {
        this.pay_number = pay_number;
    }
}
