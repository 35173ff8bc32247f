/*
 * Exposes the shipping cell's title and two left icons; left_color_icon is read as an int and
 * left_oversea_icon as a string, each from the cell's fields on every call.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 描述：商品邮寄，Cell
 */
public class PayProductMailCell extends ItemCell<Object> {

    public PayProductMailCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText() {
        return getStringValueFromFields("title");
    }

    public int getLeftColorIcon() {
        return getIntValueFromFields("left_color_icon");
    }

    public String getLeftOverseaIcon() {
        return getStringValueFromFields("left_oversea_icon");
    }
}
