/*
 * Sub line cell built by AsItemCell; its getters request the string keys line_color, back_color
 * and sub_back_color, and unlike AsTagLineCell it has no title.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSubLineCell extends AsItemCell {

    public AsTagSubLineCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    /**
     * Same line_color key that AsTagLineCell reads.
     */
    public String getLineColor(){
        return getStringValueFromFields("line_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }

    public String getSubBackColor(){
        return getStringValueFromFields("sub_back_color");
    }
}
