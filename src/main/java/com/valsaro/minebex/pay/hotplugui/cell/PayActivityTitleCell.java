/*
 * Wraps a cell's JSON and exposes one value, the text under its "title" field, read through
 * ItemCell on each call.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 描述：活动标题，Cell
 */
public class PayActivityTitleCell extends ItemCell<Object> {

    public PayActivityTitleCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText() {
        return getStringValueFromFields("title");
    }
}
