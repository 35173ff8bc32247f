/*
 * Wraps the JSON for a travel product title; OrderTravelTitleBinder reads its left_text string
 * into the row's single TextView.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 旅游商品标题
 *
 */
public class OrderTravelTitleCell extends ItemCell<Object> {
    public OrderTravelTitleCell(JsonObject json) {
        super(json);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }
}
