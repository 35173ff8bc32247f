/*
 * Gson model of one top bar logo; isValuable tells callers whether it has enough data to draw.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 顶栏业务 logo（配置 topbar_logo 中的一项）：图片地址和原图宽高
 */
public class BizLogoImage {

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("width")
    public int mWidth;

    @Expose
    @SerializedName("height")
    public int mHeight;

    /**
     * 有图片地址和宽高时才可用
     */
    public boolean isValuable() {
        // Both sizes must be positive, so an image with height 40 but width 0 is rejected.
        return mImg != null && mImg.length() > 0 && mWidth > 0 && mHeight > 0;
    }
}
