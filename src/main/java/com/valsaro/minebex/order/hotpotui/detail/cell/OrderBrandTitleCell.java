/*
 * Wraps a JSON object from the order detail data as the brand-name title row, whose only value is
 * the string under left_text, read through the inherited field lookup.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 订单品牌名title
 *
 */
public class OrderBrandTitleCell extends ItemCell<Object> {
    public OrderBrandTitleCell(JsonObject json) {
        super(json);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }
}
