/*
 * Image banner bean that inherits the image URL, size and isLegal check from ImageCellBean.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;

public class ImgBannerBean extends ImageCellBean {
    @SerializedName("target")
    public String target;
}
