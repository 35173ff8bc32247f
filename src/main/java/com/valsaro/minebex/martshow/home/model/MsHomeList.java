/*
 * One page of the home list response: paging counters, the list of section items, time slots with
 * the current slot id, and page tracking data.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MsHomeList extends MineBexBaseModel {

    @Expose
    @SerializedName("total_count")
    public int mTotalCount;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("page")
    public int mPage;

    /**
     * has_more arrives as an int flag, not a boolean.
     */
    @Expose
    @SerializedName("has_more")
    public int has_more;

    @Expose
    @SerializedName("count")
    public int mCount;

    /**
     * 商品集合
     */
    @Expose
    @SerializedName("martshows")
    public List<MsHomeItem> mMartShows;

    @SerializedName("curr_time_slot_id")
    public String mCurTimeSlotId;

    @SerializedName("time_slots")
    public List<TimeSlotsModel> mTimes;

    /**
     * Empty string by default instead of null.
     */
    @SerializedName("page_track_data")
    public String page_track_data = "";
}
