/*
 * Wraps a JSON object and exposes the shop name, order status and shop icon URL, each read by key
 * from the parent's fields.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderShopCell extends ItemCell<Object> {
    public OrderShopCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getShopName() {
        return getStringValueFromFields("left_title");
    }

    public String getOrderStatus() {
        return getStringValueFromFields("right_title");
    }

    /**
     * Unlike the two title getters, this reads the left_icon key.
     */
    public String getShopIconUrl(){
        return getStringValueFromFields("left_icon");
    }

}
