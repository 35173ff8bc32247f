/*
 * Gson model for a bottom promotion strip. Fields are marked @Expose, so they still take part when
 * Gson is built to require that annotation.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 商品底部促销条：标题、卖点、价格和背景图，由 BottomPromotionView 展示
 */
public class BottomPromotionModel extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("selling_desc")
    public String mSellingDesc;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("bg_img")
    public String mBgImg;

    /** 左侧容器的宽度比 */
    @Expose
    @SerializedName("scale")
    public float mScale;
}
