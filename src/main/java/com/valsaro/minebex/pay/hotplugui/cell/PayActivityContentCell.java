/*
 * A server-described cell whose one value is the activity content text, read from its "title"
 * field by the ItemCell base.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 描述：活动内容，Cell
 */
public class PayActivityContentCell extends ItemCell<Object> {

    public PayActivityContentCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText() {
        return getStringValueFromFields("title");
    }
}
