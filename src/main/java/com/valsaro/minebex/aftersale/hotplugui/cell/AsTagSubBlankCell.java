/*
 * Sub blank cell built by AsItemCell with two color keys.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSubBlankCell extends AsItemCell {

    public AsTagSubBlankCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    /**
     * Despite its name this getter reads "sub_back_color", the key other sub cells expose as
     * getSubBackColor.
     */
    public String getTagSubBlankColor() {
        return getStringValueFromFields("sub_back_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }
}
