package com.valsaro.minebex.order.event;

import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;

/**
 * The user chose to cancel an order from its action menu. tipMessage, when not empty, is asked
 * about before the cancel reasons are shown.
 */
public class TurnBackEvent {
    public TypeClickEvent action;
    public String tradeId;
    public String tipMessage;

    public TurnBackEvent(TypeClickEvent action) {
        this.action = action;
        this.tradeId = action.getString("tid");
        this.tipMessage = action.getString("tip_message");
    }
}
