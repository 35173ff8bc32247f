/*
 * Wraps the JSON for a compensation info row and exposes the strings under left_text and
 * right_text. Each getter fetches its key from the cell's fields on every call, so nothing is
 * stored in the cell itself.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 赔偿信息
 *
 */
public class OrderCompensationInfoCell extends ItemCell<Object> {
    public OrderCompensationInfoCell(JsonObject json) {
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
