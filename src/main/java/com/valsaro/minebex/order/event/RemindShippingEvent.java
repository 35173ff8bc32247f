package com.valsaro.minebex.order.event;

import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;

import java.util.Map;

/**
 * The user asked the seller to ship an order. remindCounts counts the reminders per order
 * (remindKey) for as long as the app runs.
 */
public class RemindShippingEvent {
    public static Map<String, Integer> remindCounts;

    public TypeClickEvent action;
    public String remindKey;

    public RemindShippingEvent(TypeClickEvent action) {
        this.action = action;
        this.remindKey = action.getString("tid");
    }
}
