/*
 * Reads a tip row's title and its integer fields by name, with a helper that turns positive sizes
 * into screen-scaled values.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * 描述：提示信息，Cell
 */
public class PayTipCell extends ItemCell<Object> {

    public PayTipCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText() {
        return getStringValueFromFields("title");
    }

    public int getIntByName(String name) {
        return getIntValueFromFields(name);
    }

    /**
     * Positive values go through AppUtils3.scaleToScreenWidth with 750 as the first argument; zero
     * or negative values, such as -4, give 0 without scaling.
     */
    public int getAdaptionIntValue(String name) {
        int intValue = getIntByName(name);
        if (intValue > 0) {
            return AppUtils3.scaleToScreenWidth(750, intValue);
        } else {
            return 0;
        }
    }
}
