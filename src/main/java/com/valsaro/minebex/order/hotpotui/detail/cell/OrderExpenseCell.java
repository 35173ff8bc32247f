/*
 * Exposes one fee-detail row as left and right strings plus a highlight flag, all read from the
 * wrapped JSON object.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 费用明细
 */
public class OrderExpenseCell extends ItemCell<Object> {
    public OrderExpenseCell(JsonObject jsonElement) {
        super(jsonElement);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    /**
     * Only the integer 1 counts as highlighted; 0 or any other value gives false.
     */
    public boolean isHighlighted() {
        return 1 == getIntValueFromFields("highlighted");
    }
}
