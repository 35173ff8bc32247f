/*
 * Gson model for the VIP open button: label, target link, left info text, integer current and
 * original price, an end time from "gmt_end" and a layout style from "button_type".
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipOpenBtn extends MineBexBaseModel{
    /**
     * The two button_type values "up_and_down" and "left_and_right" against which mButtonType can
     * be compared.
     */
    public static String BTN_TOP_AND_BOTTOM = "up_and_down";
    public static String BTN_LEFT_AND_RIGHT = "left_and_right";

    //标题
    @SerializedName("label")
    public String mLabel;
    //开通链接
    @SerializedName("target")
    public String mTarget;
    //开通按钮左标题
    @SerializedName("info")
    public String mInfo;
    //开通按钮右标题
    @SerializedName("price")
    public int mPrice;
    //开通按钮右标题-原价
    @SerializedName("origin_price")
    public int mOriginPrice;
    //标题结束时间
    @SerializedName("gmt_end")
    public long mOverTime;
    //按钮样式
    @SerializedName("button_type")
    public String mButtonType;
}
