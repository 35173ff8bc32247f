/*
 * Wraps a JSON object and exposes two strings from its fields, the left and right titles, each
 * read by key through the inherited field lookup.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderCheckIDCardCell extends ItemCell<Object> {
    public OrderCheckIDCardCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftTitle() {
        return getStringValueFromFields("left_title");
    }

    public String getRightTitle() {
        return getStringValueFromFields("right_title");
    }

}
