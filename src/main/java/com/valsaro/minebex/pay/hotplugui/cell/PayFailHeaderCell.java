/*
 * Holds the payment failure header's values: a top title, a bottom title and a left icon, each
 * read by key from the cell's fields whenever a getter is called.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 描述：支付失败头部，Cell
 */
public class PayFailHeaderCell extends ItemCell<Object> {

    public PayFailHeaderCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTopTitleText() {
        return getStringValueFromFields("top_title");
    }

    public String getBottomTitleText() {
        return getStringValueFromFields("bottom_title");
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }
}
