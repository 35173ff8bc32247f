/*
 * One page of a custom item list as Gson reads it: paging counters, a has_more flag, the page's
 * MartGroupItemModel entries, a tracking string and an embedded MartCustomHot block.
 */
package com.valsaro.minebex.tuan.martgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MartCustomList extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("custom_hot")
    public MartCustomHot mCustomHot;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    /**
     * When "has_more" is missing, this stays false and the page reads as the last one.
     */
    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    @Expose
    @SerializedName("group_items")
    public List<MartGroupItemModel> mGroupItems;

    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;
}
