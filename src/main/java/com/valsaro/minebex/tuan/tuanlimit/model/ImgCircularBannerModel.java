/*
 * Holds a banner image parsed by Gson from the img, target, width and height keys; width and
 * height stay 0 when absent.
 */
package com.valsaro.minebex.tuan.tuanlimit.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 圆角图片的model
 */
public class ImgCircularBannerModel extends MineBexBaseModel {

    @SerializedName("img")
    public String mImg;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;
}
