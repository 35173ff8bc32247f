/*
 * Wraps the order title cell; getTitleText returns the "title" field, read from the cell's JSON
 * each time it is called.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 描述：订单标题，Cell
 */
public class PayOrderTitleCell extends ItemCell<Object> {

    public PayOrderTitleCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText() {
        return getStringValueFromFields("title");
    }
}
