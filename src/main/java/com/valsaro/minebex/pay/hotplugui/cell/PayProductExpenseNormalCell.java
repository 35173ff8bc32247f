/*
 * Read-only view of an ordinary price or fee row, reading left_title, right_title and height by
 * key; there is no rebate field here.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 描述：订单类型，订单详情，商品价格费用普通元素Cell
 */
public class PayProductExpenseNormalCell extends ItemCell<Object> {

    public PayProductExpenseNormalCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftTitleText() {
        return getStringValueFromFields("left_title");
    }

    public String getRightText() {
        return getStringValueFromFields("right_title");
    }

    public int getHeight() {
        return getIntValueFromFields("height");
    }
}
