/*
 * Wraps the JSON that describes a divider line: its color, thickness and side margins, each read
 * by key from the cell's fields.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 分割线
 *
 */
public class OrderLineCell extends ItemCell<Object> {
    public OrderLineCell(JsonObject json) {
        super(json);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getColor() {
        return getStringValueFromFields("color");
    }

    public int getHeight() {
        // The JSON key is "high", not "height".
        return getIntValueFromFields("high");
    }

    public String getMarginLeft() {
        // Margins come back as strings, so whatever lays out the line must parse them itself.
        return getStringValueFromFields("margin_left");
    }

    public String getMarginRight() {
        return getStringValueFromFields("margin_right");
    }
}
