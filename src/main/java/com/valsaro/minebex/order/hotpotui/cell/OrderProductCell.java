/*
 * Exposes an order's product row through getters that each read one key from the cell's fields on
 * every call. Several return the raw string, label_tags comes back as serialized JSON, the
 * deprecated title tag getters pull text and style out of a title_tag object, and price and refund
 * go through the rich_text variant of the field helper.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 订单中的产品
 */
public class OrderProductCell extends ItemCell<Object> {

    public OrderProductCell(JsonObject data) {
        super(data);
    }

    /**
     * 产品图地址
     */
    public String getProductImageUrl() {
        return getStringValueFromFields("left_icon");
    }

    /**
     * 产品图标签地址
     */
    public String getProductImageTagUrl() {
        return getStringValueFromFields("left_icon_tag");
    }

    /** 
     * 标题
     */
    public String getTitle() {
        return getStringValueFromFields("title");
    }
    
    /**
     * 标签
     */
    public String getLabelTags() {
        JsonObject object = getJsonObjectFromFields("label_tags");
        // An absent label_tags object yields an empty string rather than null; otherwise the whole
        // object is returned as its JSON text, braces included.
        String result = "";
        if (object != null)
            result = object.toString();
        return result != null ? result : "";
    }

    /**
     * 标题标签文字
     */
    @Deprecated
    public String getTitleTagText() {
        JsonObject object = getJsonObjectFromFields("title_tag");
        String result = "";
        // A missing title_tag object or a missing text key both give an empty string, but a JSON
        // null or non-primitive text value would make Gson's getAsString throw.
        if (object != null && object.get("text") != null) {
            result = object.get("text").getAsString();
        }
        return result;
    }

    /**
     * 标题标签样式
     */
    @Deprecated
    public String getTitleTagStyle() {
        JsonObject object = getJsonObjectFromFields("title_tag");
        String result = "";
        // Same fallback as getTitleTagText, reading the style key instead of text.
        if (object != null && object.get("style") != null) {
            result = object.get("style").getAsString();
        }
        return result;
    }

    /** 
     * sku描述
     */
    public String getSku() {
        return getStringValueFromFields("sku");
    }

    /**
     * 价格
     */
    public String getPrice() {
        // Unlike the plain getters, price is read with the second key rich_text, through
        // getHtmlStringValueFromFields from ItemCell.
        return getHtmlStringValueFromFields("price", "rich_text");
    }
    
    /** 
     * 退款描述
     */
    public String getRefund() {
        return getHtmlStringValueFromFields("refund", "rich_text");
    }

    /**
     * 数量，例如：×*1
     */
    public String getNum() {
        return getStringValueFromFields("number");
    }
}
