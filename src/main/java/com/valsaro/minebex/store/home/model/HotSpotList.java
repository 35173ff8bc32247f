/*
 * Gson model of one decoration image, with its width, height and the hotspots placed on it.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class HotSpotList extends MineBexBaseModel{

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("img")
    public String img;

    @SerializedName("hotspots")
    public List<HotSpot> hotSpots;

    /**
     * Requires a non-zero width, a non-zero height and at least one hotspot. img itself is not
     * checked.
     */
    public boolean isValidity() {
        return width != 0 && height != 0 && (hotSpots != null && hotSpots.size() != 0);
    }
}
