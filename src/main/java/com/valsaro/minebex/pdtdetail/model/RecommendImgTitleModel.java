/*
 * Holds an image string with its width and height from JSON; analyseId and analyseIdTrackData both
 * return "", so it gives the base model no id or tracking data.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RecommendImgTitleModel extends MineBexBaseModel {

    @SerializedName("img")
    public String mImg;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;

    @Override
    public String analyseId() {
        return "";
    }

    @Override
    public String analyseIdTrackData() {
        return "";
    }
}
