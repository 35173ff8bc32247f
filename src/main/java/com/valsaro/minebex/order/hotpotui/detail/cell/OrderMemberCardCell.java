/*
 * Exposes the membership-card row's icon, title and right label as strings. Each is looked up by
 * key from the wrapped JSON object on every call.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 开通会员Cell
 */

public class OrderMemberCardCell extends ItemCell<Object> {

    public OrderMemberCardCell(JsonObject jsonElement) {
        super(jsonElement);
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getRightLabelText() {
        return getStringValueFromFields("right_label");
    }
}
