package com.valsaro.minebex.c2c.event;

/**
 * 退款状态变化（同意、拒绝、确认收货等），售后列表需要重新加载
 */
public final class RefundRefreshEvent {
}
