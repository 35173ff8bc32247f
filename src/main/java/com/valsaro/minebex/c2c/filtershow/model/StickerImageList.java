/*
 * Gson model for one page of sticker images: paging counters, the sticker_sort value, the
 * StickerImage entries and a success flag, each bound to its JSON key.
 */
package com.valsaro.minebex.c2c.filtershow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class StickerImageList extends MineBexBaseModel {
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    @Expose
    @SerializedName("sticker_sort")
    public int mStickerSort;
    @Expose
    @SerializedName("stickers")
    public List<StickerImage> mStickers;
    @Expose
    @SerializedName("success")
    public boolean mSuccess;
}
