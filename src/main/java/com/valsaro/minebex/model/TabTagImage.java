/*
 * Gson model of a tab badge image: its address plus width and height, which stay 0 when missing.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Tab 上的角标图片
 */
public class TabTagImage extends MineBexBaseModel {

    @Expose
    @SerializedName(value = "img_url")
    public String mImgUrl;

    @Expose
    @SerializedName(value = "width")
    public int mWidth;

    @Expose
    @SerializedName(value = "height")
    public int mHeight;

}
