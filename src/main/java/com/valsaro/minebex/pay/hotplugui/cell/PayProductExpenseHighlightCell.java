/*
 * Read-only view of a highlighted price or fee row in the order detail: left and right titles, a
 * VIP rebate fee text and a row height, each read by key from the cell's fields.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 描述：订单类型，订单详情，商品价格费用高亮元素Cell
 */
public class PayProductExpenseHighlightCell extends ItemCell<Object> {

    public PayProductExpenseHighlightCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftTitleText() {
        return getStringValueFromFields("left_title");
    }

    public String getRightTitleText() {
        return getStringValueFromFields("right_title");
    }

    public String getVipRebateFeeText() {
        return getStringValueFromFields("vip_rebate_fee");
    }

    public int getHeight() {
        return getIntValueFromFields("height");
    }
}
