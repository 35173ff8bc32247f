/*
 * Exposes the product count cell's title and its stepper settings; getNumPickerActionData hands
 * the nested "stepper" object to HotPlugMapper to build a NumPickerCtrlData.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.model.NumPickerCtrlData;

/**
 * 描述：商品数量，Cell
 */
public class PayPdtNumCell extends ItemCell<Object> {

    public PayPdtNumCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText() {
        return getStringValueFromFields("title");
    }

    /**
     * The stepper of the count, read anew on every call.
     */
    public NumPickerCtrlData getNumPickerActionData() {
        return HotPlugMapper.fromJson(getJsonObjectFromFields("stepper"), NumPickerCtrlData.class);
    }
}
