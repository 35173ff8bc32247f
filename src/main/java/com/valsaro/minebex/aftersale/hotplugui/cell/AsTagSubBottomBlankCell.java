package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * Spacer closing a sub block, with an outer and an inner background colour.
 */
public class AsTagSubBottomBlankCell extends AsItemCell {

    public AsTagSubBottomBlankCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    public String getSubBackColor() {
        return getStringValueFromFields("sub_back_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
