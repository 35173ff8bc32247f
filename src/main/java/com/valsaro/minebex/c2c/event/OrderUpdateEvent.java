/*
 * The public final field holds an order id that is set once and read directly.
 */
package com.valsaro.minebex.c2c.event;

/**
 * 订单状态更新（如已发货），带该订单的 id
 */
public final class OrderUpdateEvent {
    public final String order;

    public OrderUpdateEvent(String order) {
        this.order = order;
    }
}
