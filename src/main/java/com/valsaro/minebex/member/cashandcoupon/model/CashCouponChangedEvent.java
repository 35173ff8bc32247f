package com.valsaro.minebex.member.cashandcoupon.model;

/**
 * 用来监听分享
 */

public final class CashCouponChangedEvent {
}
