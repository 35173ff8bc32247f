/*
 * Gson model of one activity icon shown inside a cart tip, with its display type, image URL and
 * size, text, and text and background colors, each read from the JSON key named in its
 * @SerializedName.
 */
package com.valsaro.minebex.settlement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * 活动图标
 */
public class ActivityIcon extends CommonData {
    /**
     * Raw "type" string; its accepted values are not checked here.
     */
    @Expose
    @SerializedName("type")
    public String mShowType;

    // 活动图标
    @Expose
    @SerializedName("url")
    public String mIcon;

    // 活动图标
    @Expose
    @SerializedName("width")
    public int mIconWidth;

    // 活动图标
    @Expose
    @SerializedName("height")
    public int mIconHeight;

    // 活动图标文案
    @Expose
    @SerializedName("body")
    public String mText;

    // 活动图标背景色
    @Expose
    @SerializedName("bg_color")
    public String mBackgroundColor;

    // 活动图标字体色
    @Expose
    @SerializedName("color")
    public String mFontColor;

}
