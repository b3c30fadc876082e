package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

/**
 * The chosen area: a district and its city. Saved as "area", and as "dwarea" for the located one.
 */
public class AreaInfo extends BaseEntity {
    private String area_code;
    private String area_name;
    private String city_code;
    private String city_name;

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
