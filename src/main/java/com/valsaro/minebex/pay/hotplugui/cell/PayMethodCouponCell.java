/*
 * Reads a coupon row's title label and its left and right icons from the title_label, left_icon
 * and right_icon keys of its fields, on every call.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 描述：优惠券，Cell
 */
public class PayMethodCouponCell extends ItemCell<Object> {

    public PayMethodCouponCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTittleLabel() {
        return getStringValueFromFields("title_label");
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }
}
