/*
 * Describes one hotspot image parsed from JSON: its image url, width, height and the list of
 * ShopBannerAction entries read from the hotspots key.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BrandHotZone extends MineBexBaseModel {
    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("width")
    public int mWidth;

    @Expose
    @SerializedName("height")
    public int mHeight;

    @Expose
    @SerializedName("hotspots")
    public List<ShopBannerAction> mHotSpotList;

}
