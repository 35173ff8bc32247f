package com.valsaro.minebex.order.event;

import com.valsaro.minebex.hbhotplugui.callback.EventResults;

/**
 * The result of an order action request, handed to the order detail page.
 */
public class OrderEvent {
    public EventResults.Result event;

    public OrderEvent(EventResults.Result event) {
        this.event = event;
    }
}
