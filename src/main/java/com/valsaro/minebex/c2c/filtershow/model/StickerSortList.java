/*
 * Gson model for the sticker sort catalogue: a count, the StickerSort entries and a success flag,
 * bound to their JSON keys.
 */
package com.valsaro.minebex.c2c.filtershow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class StickerSortList extends MineBexBaseModel {
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("sticker_sorts")
    public List<StickerSort> mStickerSorts;
    @Expose
    @SerializedName("success")
    public boolean mSuccess;
}
