/*
 * Toast action whose message depends on how many times getMessage has been called on this same
 * instance.
 */
package com.valsaro.minebex.order.hotpotui.detail.clickevent;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.clickevent.ToastClickEvent;

public final class RemindSellerAction extends ToastClickEvent {
    private int reminderCount;

    public RemindSellerAction(JsonObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public final String getMessage() {
        // From the second reminder on, ask the user to wait
        this.reminderCount++;
        // The first call makes the count 1 and returns the success text; every later call returns
        // the other text.
        if (this.reminderCount >= 2) {
            return "您提醒次数过多，稍后再提醒他吧！";
        }
        return "提醒卖家发货成功！";
    }
}
