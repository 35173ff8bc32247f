/*
 * Image cell built by AsItemCell; its one getter requests the "images" key as a JSON array rather
 * than a string.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsInfoImgCell extends AsItemCell {

    public AsInfoImgCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    public JsonArray getImages(){
        return getJsonArrayFromFields("images");
    }
}
