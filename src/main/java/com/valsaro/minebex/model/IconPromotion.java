/*
 * Gson-mapped icon badge settings: size, image address, display type, text, begin and end times,
 * and a screen position. Serializable lets the whole object be passed through Java serialization.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IconPromotion extends MineBexBaseModel implements Serializable {

    /**
     * These strings are the known values for mPosition. Because mPosition starts as left_center,
     * Gson keeps that value when the JSON has no position key.
     */
    public static final String ICON_POSITION_LEFT_CENTER = "left_center"; //左侧居中
    public static final String ICON_POSITION_LEFT_TOP = "left_top"; //左侧公告位
    public static final String ICON_POSITION_RIGHT_TOP = "right_top"; //右上居中

    /**
     * icon宽度
     */
    @SerializedName("icon_width")
    @Expose
    public int mIconWidth;

    /**
     * icon高度
     */
    @SerializedName("icon_height")
    @Expose
    public int mIconHeight;

    /**
     * icon背景图地址
     */
    @SerializedName("icon")
    @Expose
    public String mIcon;

    /**
     * icon展示类型
     */
    @SerializedName("type")
    @Expose
    public int mType;

    /**
     * 文案
     */
    @SerializedName("txt")
    @Expose
    public String mText;

    /**
     * 开始时间
     */
    @SerializedName("gmt_begin")
    @Expose
    public long mGmtBegin;

    /**
     * 结束时间
     */
    @SerializedName("gmt_end")
    @Expose
    public long mGmtEnd;
    /**
     * 角标位置
     */
    @SerializedName("position")
    @Expose
    public String mPosition = ICON_POSITION_LEFT_CENTER;

    @SerializedName("icon_filter")
    public boolean mIconFilter;
}
