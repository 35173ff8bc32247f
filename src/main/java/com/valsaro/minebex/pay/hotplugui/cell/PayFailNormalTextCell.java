/*
 * Reads the same left_title and right_title keys as PayFailHighLightTextCell; the two classes
 * differ only in type, and getRightText maps to right_title.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 描述：支付失败普通文案，Cell
 */
public class PayFailNormalTextCell extends ItemCell<Object> {

    public PayFailNormalTextCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftTitleText() {
        return getStringValueFromFields("left_title");
    }

    public String getRightText() {
        return getStringValueFromFields("right_title");
    }
}
