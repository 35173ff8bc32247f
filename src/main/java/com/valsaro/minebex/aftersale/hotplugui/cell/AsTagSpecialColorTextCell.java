/*
 * Each of the six getters reads one string key from the cell's payload through AsItemCell's
 * getStringValueFromFields and returns whatever that helper gives. text1, special_text and text2
 * are read one by one, and text_color, special_color and back_color carry the colours.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * Three-part text cell where special_text, between text1 and text2, has its own colour.
 */
public class AsTagSpecialColorTextCell extends AsItemCell {

    public AsTagSpecialColorTextCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    public String getText1() {
        return getStringValueFromFields("text1");
    }

    public String getSpecialText() {
        return getStringValueFromFields("special_text");
    }

    public String getText2() {
        return getStringValueFromFields("text2");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getSpecialColor() {
        return getStringValueFromFields("special_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
