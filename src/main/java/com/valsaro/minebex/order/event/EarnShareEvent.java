package com.valsaro.minebex.order.event;

import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;

/**
 * The user chose to share an order for a reward; action carries the code and the trade id (tid).
 */
public class EarnShareEvent {
    public TypeClickEvent action;

    public EarnShareEvent(TypeClickEvent action) {
        this.action = action;
    }
}
