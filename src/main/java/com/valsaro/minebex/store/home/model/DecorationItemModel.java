/*
 * Holds one decoration image as Gson reads it: the image string, its width and height, and the
 * hotspots laid over it.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DecorationItemModel extends MineBexBaseModel {

    @SerializedName("height")
    public int height;

    @SerializedName("img")
    public String img;

    @SerializedName("hotspots")
    public List<HotSpot> hotSpots;

    @SerializedName("width")
    public int width;

}
