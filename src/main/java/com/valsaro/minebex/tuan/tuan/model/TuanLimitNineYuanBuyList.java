/*
 * Gson-mapped page of list results: the item list, a page tracking string, the has_more flag and
 * two header images from the top_day_img and top_night_img keys, each filled from the JSON key
 * named on its field.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class TuanLimitNineYuanBuyList extends PagedModel {
    @Expose
    @SerializedName("tuan_items")
    public List<TuanNineYuanBuyItem> mTuanItems;

    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;

    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    @Expose
    @SerializedName("top_day_img")
    public ImageModel mTopDayImg;

    @Expose
    @SerializedName("top_night_img")
    public ImageModel mTopNightImg;
}
