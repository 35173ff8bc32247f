/*
 * Wraps the JSON for a travel coupon title row, whose only value is the left_text string, read
 * through the inherited field lookup.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 旅游券标题
 *
 */
public class OrderTravelCouponTitleCell extends ItemCell<Object> {
    public OrderTravelCouponTitleCell(JsonObject json) {
        super(json);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }
}
