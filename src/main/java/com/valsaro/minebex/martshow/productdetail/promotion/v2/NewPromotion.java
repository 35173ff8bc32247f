/*
 * Gson model of one promotion row: left icon and text, right icon string and text, a target string
 * and a timer. Each field is read from the snake_case key in its annotation.
 */
package com.valsaro.minebex.martshow.productdetail.promotion.v2;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 新的促销信息模型
 */
public class NewPromotion extends MineBexBaseModel {

    /**
     * 左边图标及提示
     */
    @SerializedName("left_icon")
    public IconInfo iconInfo;

    @SerializedName("left_text")
    public String leftText;

    /**
     * 右边提示
     */
    @SerializedName("right_icon")
    public String rightIcon;

    @SerializedName("right_text")
    public String rightText;

    @SerializedName("target")
    public String target;

    /**
     * Left null when the JSON has no timer object.
     */
    @SerializedName("timer")
    public PromotionTimer promotionTimer;

}
