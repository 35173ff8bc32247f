/*
 * Wraps the JSON for an order certificate row and exposes the strings under left_text and
 * right_text. Each getter reads its key through the inherited getStringValueFromFields on every
 * call, and the cell holds no fields of its own.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 订单凭证
 *
 */
public class OrderCertificateCell extends ItemCell<Object> {
    public OrderCertificateCell(JsonObject json) {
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
