/*
 * Wraps the JSON for a payment info row and exposes the strings under left_text and right_text.
 * Each getter fetches its key from the cell's fields when called, and the class stores no fields.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 支付信息
 *
 */
public class OrderPaymentCell extends ItemCell<Object> {
    public OrderPaymentCell(JsonObject json) {
        super(json);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }
}
