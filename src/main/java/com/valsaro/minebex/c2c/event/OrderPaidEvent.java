package com.valsaro.minebex.c2c.event;

/**
 * 订单价格或支付状态变化，订单列表需要重新加载
 */
public final class OrderPaidEvent {
}
