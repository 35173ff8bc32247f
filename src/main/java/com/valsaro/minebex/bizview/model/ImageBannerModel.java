/*
 * Gson model for an image banner. ImageBannerHolder hides the row when mImg is empty or either
 * size is zero.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 图片广告：图片、原始宽高和点击跳转
 */
public class ImageBannerModel extends MineBexBaseModel {

    @SerializedName("img")
    public String mImg;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("img_width")
    public int mWidth;

    @SerializedName("img_height")
    public int mHeight;
}
