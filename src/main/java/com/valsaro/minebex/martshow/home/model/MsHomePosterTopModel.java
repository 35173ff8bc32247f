package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * 限时特惠-头头大图数据模型
 **/
public class MsHomePosterTopModel extends MsHomePosterModel {

    /**
     * 商品slogan(标签), 如“全场热销”
     */
    @SerializedName("top_slogan")
    public String topSlogan;

    /**
     * 商品slogan文本颜色
     */
    @SerializedName("top_slogan_text_color")
    public String topSloganTextColor;

    /**
     * 商品背景图
     */
    @SerializedName("background_image_url")
    public String backgroundImageUrl;

    /**
     * 商品背景图宽度
     */
    @SerializedName("background_image_width")
    public int backgroundImageWidth;

    /**
     * 商品背景图高度
     */
    @SerializedName("background_image_height")
    public int backgroundImageHeight;

    /**
     * 商品左上角图片
     */
    @SerializedName("top_left_image_url")
    public String topLeftImageUrl;
}
