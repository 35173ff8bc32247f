/*
 * Sub info text cell built by AsItemCell; its getters request the string keys text, text_color,
 * back_color and sub_back_color.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSubInfoTextCell extends AsItemCell {

    public AsTagSubInfoTextCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    /**
     * Shares its key set with AsTagSubRefundCodeCell; only the class, and so the view it is
     * registered to, differs.
     */
    public String getText(){
        return getStringValueFromFields("text");
    }

    public String getTextColor(){
        return getStringValueFromFields("text_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }

    public String getSubBackColor(){
        return getStringValueFromFields("sub_back_color");
    }
}
