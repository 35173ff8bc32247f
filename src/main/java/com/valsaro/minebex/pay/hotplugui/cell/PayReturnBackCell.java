/*
 * Exposes the back row's title and left icon, read from the "title" and "left_icon" keys of the
 * cell's fields on every call.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 描述：返回，Cell
 */
public class PayReturnBackCell extends ItemCell<Object> {

    public PayReturnBackCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText() {
        return getStringValueFromFields("title");
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }
}
