/*
 * Read-only view of a VIP discount row, reading left_icon, title_label and right_label as plain
 * strings from the cell's fields.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayVipDiscountInfoCell extends ItemCell<Object> {

    public PayVipDiscountInfoCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getTitleLabel() {
        return getStringValueFromFields("title_label");
    }

    public String getRightLabel() {
        return getStringValueFromFields("right_label");
    }

}
