/*
 * Gson model whose JSON keys title, height, width, img, type and video map onto m-prefixed fields.
 * Its hotspots array is read into HotSpot objects, each with an item id and an int array rect.
 */
package com.valsaro.minebex.martshow.brand.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MartHotZonesModel extends MineBexBaseModel {

    @SerializedName("title")
    @Expose
    public String mTitle;

    @SerializedName("height")
    @Expose
    public int mHeight;

    @SerializedName("width")
    @Expose
    public int mWidth;

    /**
     * Filled from the JSON key video.
     */
    @SerializedName("video")
    @Expose
    public String mMedia;

    @SerializedName("hotspots")
    @Expose
    public List<HotSpot> mHotSpotList;

    @SerializedName("img")
    @Expose
    public String mImg;

    @SerializedName("type")
    @Expose
    public String mType;

    public MartHotZonesModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
