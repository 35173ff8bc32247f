/*
 * Gson model for a banner image with its width and height; missing sizes stay 0.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CaptainBenefitBanner extends MineBexBaseModel{

    @SerializedName("img")
    public String mImg;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;
}
