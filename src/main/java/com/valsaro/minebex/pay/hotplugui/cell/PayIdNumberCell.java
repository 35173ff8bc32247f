/*
 * Exposes one value, the "name" field of the ID number cell, read from the cell's JSON through
 * ItemCell on each call.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 描述：身份证号，Cell
 */
public class PayIdNumberCell extends ItemCell<Object> {

    public PayIdNumberCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getName() {
        return getStringValueFromFields("name");
    }
}
