package cn.fenmerix.fly.entitty;

/**
 * A merchant's coupon offer. It has the fields of a claimed coupon, PayCouponInfo.
 */
public class CouponInfo extends PayCouponInfo {
}
