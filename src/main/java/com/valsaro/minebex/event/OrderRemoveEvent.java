/*
 * Immutable event carrying the string id of the order to drop.
 */
package com.valsaro.minebex.event;

/**
 * 订单从列表中移除（如评价完成），orderId 是该订单。
 */
public class OrderRemoveEvent {
    public final String orderId;

    public OrderRemoveEvent(String orderId) {
        this.orderId = orderId;
    }
}
