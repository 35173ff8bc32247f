package com.valsaro.minebex.order.hotpotui.detail.action;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;

/**
 * The "apply_refund" button of the order detail: the page handles it itself by asking for the
 * return reasons.
 */
public final class ApplyRefundAction extends TypeClickEvent {

    public ApplyRefundAction(JsonObject json) {
        super(json);
    }
}
