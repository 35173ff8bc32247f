/*
 * Middle blank tag cell built by AsItemCell; its single getter requests the string key back_color
 * and nothing else.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagMiddleBlankCell extends AsItemCell {

    public AsTagMiddleBlankCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }
}
