/*
 * Gson model for a hotspot image: the image, its own pixel width and height, and the hotspot list.
 * MartHotSpotView scales tap points by that width and height before testing the hotspots.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * @title 热点图model
 */
public class MartHotZonesModel extends MineBexBaseModel {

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
    public List<HotSpot> mHotSpotList;

}
