/*
 * Holds one category entry with an icon URL, type, industry id, name, description, sort value,
 * creator and registration time, all as plain getter and setter pairs with no logic.
 */
package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

public class TypeInfo extends BaseEntity {

    private String icon_url;
    /**
     * type is free text; no set of allowed values is enforced here.
     */
    private String type;
    private String industry_id;
    private String reg_time;
    private String industry_name;
    private String industry_describe;
    /**
     * The only int field; it reads 0 when never set, so entries with no sort value tie with any
     * entry explicitly given 0, and negative values are accepted as is.
     */
    private int industry_sort;
    private String create_user;

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(String industry_id) {
        this.industry_id = industry_id;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    public String getIndustry_describe() {
        return industry_describe;
    }

    public void setIndustry_describe(String industry_describe) {
        this.industry_describe = industry_describe;
    }

    public int getIndustry_sort() {
        return industry_sort;
    }

    public void setIndustry_sort(int industry_sort) {
        this.industry_sort = industry_sort;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }
}
