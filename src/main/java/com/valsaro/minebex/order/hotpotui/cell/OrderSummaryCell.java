/*
 * Wraps a JSON object and exposes one summary string taken from its fields.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderSummaryCell extends ItemCell<Object> {
    public OrderSummaryCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Uses the HTML lookup on right_title and passes rich_text as a second key.
     */
    public String getSummaryInfo() {
        return getHtmlStringValueFromFields("right_title", "rich_text");
    }
}
