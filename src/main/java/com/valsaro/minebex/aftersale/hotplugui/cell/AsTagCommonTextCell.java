/*
 * Common text tag cell built by AsItemCell; its getters request the string keys title, text_color
 * and back_color.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagCommonTextCell extends AsItemCell {

    public AsTagCommonTextCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    /**
     * The text is read from the "title" key, not from "text".
     */
    public String getTitle(){
        return getStringValueFromFields("title");
    }

    public String getTextColor(){
        return getStringValueFromFields("text_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }
}
