/*
 * Timeline cell built by AsItemCell; its getters request the string keys time, text_color and
 * back_color.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTimeLineCell extends AsItemCell {

    public AsTimeLineCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    /**
     * The time comes back as a string; no parsing or formatting happens in this class.
     */
    public String getTime(){
        return getStringValueFromFields("time");
    }

    public String getTextColor(){
        return getStringValueFromFields("text_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }

}
