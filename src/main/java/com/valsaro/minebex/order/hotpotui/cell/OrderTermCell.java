package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Terms row of the order: one line of text, clickable through its action.
 */
public class OrderTermCell extends ItemCell<Object> {

    public OrderTermCell(JsonObject data) {
        super(data);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }
}
