/*
 * Contract for loading cached VIP info and redeeming a coupon code.
 */
package com.valsaro.minebex.member.cashandcoupon;

/**
 * 优惠券获取和展现
 */

public interface CouponObtainer {

    void loadVipInfo();

    void obtainCoupon(String code);

}
