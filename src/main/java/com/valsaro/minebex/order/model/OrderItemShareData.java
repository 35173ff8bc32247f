/*
 * Gson model of an order item's share data, fetched by GetOrderItemShareDataRequest. Besides the
 * default link it keeps per-channel overrides, and getOverrideLink chooses between them. Template
 * data in Header and AutumnImage stays a raw JsonElement, so each template name can come with its
 * own shape.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.util.Map;

/**
 * 订单商品分享数据：分享面板的头部、渠道、文案、链接和生成分享图的模板
 */
public class OrderItemShareData extends CommonData {

    @SerializedName("header")
    public Header header;

    /** 返现金额，显示在头部 */
    @SerializedName("price")
    public int price;

    @SerializedName("line_num")
    public int lineNum;

    @SerializedName("platform")
    public String platform;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("icon")
    public String icon;

    @SerializedName("link")
    public String link;

    /** 按渠道覆盖的链接 */
    @SerializedName("links")
    public Map<String, String> links;

    @SerializedName("autumn_image")
    public AutumnImage autumnImage;

    @SerializedName("miniprogram")
    public MiniProgram miniprogram;

    /**
     * The channel's entry from links when that key is present, otherwise the default link.
     */
    public String getOverrideLink(String channel) {
        // containsKey, not a null check on get, decides: a key present with a null value returns
        // null. Example: links {"a": "u1"} gives "u1" for channel a, and link for any other
        // channel or when links is null.
        if (links != null && links.containsKey(channel)) {
            return links.get(channel);
        }
        return link;
    }

    public static class Header {
        @SerializedName("template_name")
        public String templateName;

        @SerializedName("template_data")
        public JsonElement templateData;

        @SerializedName("dialog_title_v2")
        public String dialogTitleV2;

        @SerializedName("dialog_desc_v2")
        public String dialogDescV2;

        @SerializedName("dialog_desc_line2")
        public String dialogDescLine2;

        @SerializedName("target_text")
        public String targetText;

        @SerializedName("target_url")
        public String targetUrl;
    }

    public static class AutumnImage {
        @SerializedName("template_name")
        public String templateName;

        @SerializedName("template_data")
        public JsonElement templateData;

        /**
         * Like price and lineNum, this int reads as 0 when its key is missing from the JSON.
         */
        @SerializedName("qr_size")
        public int qrSize;
    }

    public static class MiniProgram {
        @SerializedName("miniprogram_id")
        public String miniprogramId;

        @SerializedName("miniprogram_path")
        public String miniprogramPath;
    }
}
