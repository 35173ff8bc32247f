/*
 * One hot-zone block read by Gson: title, image and video strings, a type string, int width and
 * height, and the HotSpot2 list placed on the image. All fields are @Expose-marked, so they are
 * also read by a Gson instance that skips unannotated fields. mHotSpotList stays null when
 * hotspots is missing.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MartHotZonesModel extends MineBexBaseModel {
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("hotspots")
    public List<HotSpot2> mHotSpotList;
    @Expose
    @SerializedName("video")
    public String mMedia;//视频

    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("width")
    public int mWidth;

    @Expose
    @SerializedName("height")
    public int mHeight;

}
