/*
 * Exposes an order's address row as string getters over an ItemCell built from a JSON object. Each
 * getter looks up its key through getStringValueFromFields on every call, so nothing is cached and
 * results follow the wrapped JSON.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderAddressCell extends ItemCell<Object> {
    public OrderAddressCell(JsonObject jsonElement) {
        super(jsonElement);
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public String getBottomText() {
        return getStringValueFromFields("bottom_text");
    }

    public String getUserWxUrl() {
        return getStringValueFromFields("user_wx_url");
    }

    public String getUserWxName() {
        return getStringValueFromFields("user_wx_name");
    }
}
