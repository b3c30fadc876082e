package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

/**
 * An opened district.
 */
public class OpenCityInfo extends BaseEntity {
}
