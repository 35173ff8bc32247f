/*
 * Gson model of the subscribe prompt: a list of Line entries, each with title, content and icon,
 * then the share button's text and icon and the url of the image to share.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 物流页的微信订阅提示：说明行、分享按钮和分享的二维码图
 */
public class ShipmentSubscribeWechat extends MineBexBaseModel {

    /**
     * Null rather than an empty list when the response has no share_lines key.
     */
    @Expose
    @SerializedName("share_lines")
    public List<Line> mShareLines;

    @Expose
    @SerializedName("share_btn_text")
    public String mShareBtnText;

    @Expose
    @SerializedName("share_btn_icon")
    public String mShareBtnIcon;

    @Expose
    @SerializedName("share_image_url")
    public String mShareImageUrl;

    public static class Line extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("content")
        public String content;

        @Expose
        @SerializedName("icon")
        public String icon;
    }
}
