/*
 * Wraps a JSON object and exposes the order time read from its fields.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderHeaderCell extends ItemCell<Object> {
    public OrderHeaderCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * The order time is stored under the left_title key rather than a key of its own.
     */
    public String getOrderTime() {
        return getStringValueFromFields("left_title");
    }
}
