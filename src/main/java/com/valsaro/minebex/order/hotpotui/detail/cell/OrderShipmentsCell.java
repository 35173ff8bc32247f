/*
 * Wraps the JSON for the shipment row: top_text and bottom_text strings, and two icon strings
 * under left_icon and right_icon. Each getter fetches its key from the cell's fields when called;
 * the class holds no fields.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 物流信息
 *
 */
public class OrderShipmentsCell extends ItemCell<Object> {
    public OrderShipmentsCell(JsonObject json) {
        super(json);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTopText() {
        return getStringValueFromFields("top_text");
    }
    public String getBottomText() {
        return getStringValueFromFields("bottom_text");
    }
    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }
    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }
}
