/*
 * Special text tag cell built by AsItemCell; its text comes in three string keys, text1,
 * special_text and text2, plus color and target keys.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSpecialTextCell extends AsItemCell {

    public AsTagSpecialTextCell(JsonObject sourcePayload) {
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


    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }

    /**
     * The "target" key is the same one AsOnlineServiceCell reads through getUrl.
     */
    public String getTarget(){
        return getStringValueFromFields("target");
    }
}
