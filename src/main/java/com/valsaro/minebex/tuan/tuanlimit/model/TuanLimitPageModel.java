/*
 * Holds one page of the network response: the items, the time slots, the current slot id, the
 * paging fields has_more and page_size, and page track data that defaults to an empty string.
 */
package com.valsaro.minebex.tuan.tuanlimit.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbautumn.model.AutumnModel;

import java.util.List;

/**
 * 限时团 网络返回的page
 */
public class TuanLimitPageModel extends AutumnModel {

    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("curr_time_slot_id")
    public String mCurrTimeSlotId;

    @SerializedName("page_size")
    public int mPageSize;

    @SerializedName("tuanlimit_items")
    public List<TuanLimitItemModel> mTuanlimitItems;

    @SerializedName("time_slots")
    public List<TimeSlotModel> mTimeSlots;

    @SerializedName("page_track_data")
    public String mPageTrackData = "";
}
