/*
 * Describes a divider cell: its height and side margins as ints and its background and line
 * colours as strings, each read from the fields on every call.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 描述：分割线，Cell
 */
public class PayLineCell extends ItemCell<Object> {

    public PayLineCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * The height and margins are returned as the server sends them; no unit conversion happens
     * here.
     */
    public int getHeight() {
        return getIntValueFromFields("height");
    }

    public int getLeftMargin() {
        return getIntValueFromFields("left_margin");
    }

    public int getRightMargin() {
        return getIntValueFromFields("right_margin");
    }

    public String getBackgroundColor() {
        return getStringValueFromFields("background_color");
    }

    public String getLineColor() {
        return getStringValueFromFields("line_color");
    }
}
