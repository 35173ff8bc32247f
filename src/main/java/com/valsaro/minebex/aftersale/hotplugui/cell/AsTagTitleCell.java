/*
 * Title tag cell built by AsItemCell; its getters request title, two colors and two image keys,
 * left_img and right_img.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagTitleCell extends AsItemCell {

    public AsTagTitleCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    public String getTitle(){
        return getStringValueFromFields("title");
    }

    public String getTextColor(){
        return getStringValueFromFields("text_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }

    /**
     * Image values are plain strings; nothing in this class loads or checks them.
     */
    public String getLeftImg(){
        return getStringValueFromFields("left_img");
    }

    public String getRightImg(){
        return getStringValueFromFields("right_img");
    }
}
