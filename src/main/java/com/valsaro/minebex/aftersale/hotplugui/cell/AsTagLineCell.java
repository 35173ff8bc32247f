/*
 * Line tag cell built by AsItemCell; its getters request the string keys title, line_color and
 * back_color.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagLineCell extends AsItemCell {

    public AsTagLineCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    public String getTitle(){
        return getStringValueFromFields("title");
    }

    /**
     * line_color is a key separate from back_color, so the two colors can differ.
     */
    public String getLineColor(){
        return getStringValueFromFields("line_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }
}
