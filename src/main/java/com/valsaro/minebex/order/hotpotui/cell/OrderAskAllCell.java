package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Ask-everyone row of the order list: a left and a right title, clickable through its action.
 */
public class OrderAskAllCell extends ItemCell<Object> {

    public OrderAskAllCell(JsonObject data) {
        super(data);
    }

    public String getLeftTitle() {
        return getStringValueFromFields("left_title");
    }

    public String getRightTitle() {
        return getStringValueFromFields("right_title");
    }
}
