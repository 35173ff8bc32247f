package com.valsaro.minebex.event;

/**
 * 券列表需要重新拉取，不带数据（现金券页收到后刷新前两页）。
 */
public class RefreshCouponEvent {
}
