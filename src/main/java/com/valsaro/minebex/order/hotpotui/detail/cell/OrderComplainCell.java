/*
 * Reads the refund or return row's left text and its color once, in the constructor. The two
 * public fields then keep those values, with the color passed through ColorUtils.formatColor.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.util.ColorUtils;

/**
 * 申请退款、退货
 */

public class OrderComplainCell extends ItemCell<Object> {
    public String mLeftText;
    public String mLeftTextColor;

    public OrderComplainCell(JsonObject jsonElement) {
        super(jsonElement);
        mLeftText = getHtmlStringValueFromFields("left_text", "text");
        mLeftTextColor = ColorUtils.formatColor(getValueByStringOrObjectField("left_text", "color", false));
    }
}
