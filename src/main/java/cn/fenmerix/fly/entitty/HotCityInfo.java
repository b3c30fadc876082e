package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

/**
 * An opened district shown after a help request.
 */
public class HotCityInfo extends BaseEntity {
    private String area_name;
    private String city_name;

    public String getArea_name() {
        return area_name;
    }

    public String getCity_name() {
        return city_name;
    }
}
