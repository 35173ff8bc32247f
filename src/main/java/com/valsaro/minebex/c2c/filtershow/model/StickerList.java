/*
 * Gson model for one page of sticker records: paging counters, a message and a raw data string,
 * plus the StickerInfo list and a success flag, each bound to its JSON key.
 */
package com.valsaro.minebex.c2c.filtershow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class StickerList extends MineBexBaseModel {
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("data")
    public String mData;
    @Expose
    @SerializedName("message")
    public String mMessage;
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    @Expose
    @SerializedName("stickers")
    public List<StickerInfo> mStickerInfos;
    @Expose
    @SerializedName("success")
    public boolean mSuccess;
}
