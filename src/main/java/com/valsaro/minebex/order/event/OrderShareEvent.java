package com.valsaro.minebex.order.event;

import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;

/**
 * The user chose to share an order; action carries the item id (iid).
 */
public class OrderShareEvent {
    public TypeClickEvent action;

    public OrderShareEvent(TypeClickEvent action) {
        this.action = action;
    }
}
