/*
 * Online-service cell built by AsItemCell; its getters request string keys, with the text split
 * into text1, special_text and text2 plus a text color.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsOnlineServiceCell extends AsItemCell {

    public AsOnlineServiceCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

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

    /**
     * This getter reads the key "target"; no "url" key is used.
     */
    public String getUrl() {
        return getStringValueFromFields("target");
    }
}
