/*
 * Bottom blank tag cell built by AsItemCell whose only data is one string key, back_color,
 * requested by its single getter.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagBottomBlankCell extends AsItemCell {

    public AsTagBottomBlankCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }
}
