package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Seller service row of the order detail: a title with an icon, clickable through its action.
 */
public class OrderSellerServiceCell extends ItemCell<Object> {

    public OrderSellerServiceCell(JsonObject data) {
        super(data);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }
}
