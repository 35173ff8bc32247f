/*
 * Refund info text cell built by AsItemCell; apart from its text it exposes three color keys:
 * text_color, back_color and sub_back_color.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsRefundInfoTextCell extends AsItemCell {

    public AsRefundInfoTextCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    public String getTextColor(){
        return getStringValueFromFields("text_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }

    /**
     * Reads "sub_back_color", a key separate from "back_color".
     */
    public String getSubBackColor(){
        return getStringValueFromFields("sub_back_color");
    }

    public String getText(){
        return getStringValueFromFields("text");
    }
}
