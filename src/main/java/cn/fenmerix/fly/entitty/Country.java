package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

/**
 * A district, or a city in the city list.
 */
public class Country extends BaseEntity {
    private String area_code;
    private String area_name;

    public String getArea_code() {
        return area_code;
    }

    public String getArea_name() {
        return area_name;
    }
}
