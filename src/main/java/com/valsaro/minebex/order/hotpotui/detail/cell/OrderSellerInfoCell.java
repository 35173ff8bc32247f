/*
 * Wraps the JSON for the seller row. It exposes left_text, right_text, a left_img image string, a
 * right_icon string and an integer right_area_visible, each read by key from the cell's fields on
 * every call.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 商家信息
 *
 */
public class OrderSellerInfoCell extends ItemCell<Object> {
    public OrderSellerInfoCell(JsonObject json) {
        super(json);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public String getLeftImg() {
        return getStringValueFromFields("left_img");
    }

    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }

    public int getRightAreaVisible() {
        // Read as an int through getIntValueFromFields rather than as a string.
        return getIntValueFromFields("right_area_visible");
    }
}
