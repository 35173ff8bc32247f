/*
 * Product cell built by AsItemCell; its getters request the string keys title, img and price.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsProductCell extends AsItemCell {

    public AsProductCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    public String getTitle(){
        return getStringValueFromFields("title");
    }

    public String getItemImgUrl(){
        return getStringValueFromFields("img");
    }

    /**
     * The price comes back as a string, so any number formatting or parsing happens outside this
     * class.
     */
    public String getPrice(){
        return getStringValueFromFields("price");
    }
}
