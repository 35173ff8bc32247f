/*
 * Timer text cell built by AsItemCell; its getters request text1, special_text, text2, text_color
 * and back_color as strings.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTimerTextCell extends AsItemCell {

    public AsTimerTextCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    /**
     * Uses the same text1, special_text and text2 split as AsTagSpecialTextCell, but has no target
     * key.
     */
    public String getText1(){
        return getStringValueFromFields("text1");
    }

    public String getSpecialText(){
        return getStringValueFromFields("special_text");
    }

    public String getText2(){
        return getStringValueFromFields("text2");
    }

    public String getTextColor(){
        return getStringValueFromFields("text_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }
}
