/*
 * Exposes a title and a list of proof image URLs, both read from the inherited fields object.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.RefundItemModel;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 凭条图片插件
 */
public class RefundProofCell extends ItemCell<RefundItemModel> {
    public RefundProofCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    /**
     * Returns null when "images" is absent and an empty list for an empty array. Each element is
     * read with getAsString, so an element that is an object or an array throws.
     */
    public List<String> getImgUrls() {
        List<String> urls = null;
        JsonArray urlArray = fields.getAsJsonArray("images");
        if (urlArray == null) {
            return null;
        }
        urls = new ArrayList<>();
        for (JsonElement element : urlArray) {
            urls.add(element.getAsString());
        }
        return urls;
    }
}
