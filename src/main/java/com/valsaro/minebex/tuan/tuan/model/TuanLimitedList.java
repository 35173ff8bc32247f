/*
 * Gson-mapped response that is the result type of GetTuanListRequest and GetTuanMyRemindRequest:
 * items, slot label texts, tips, keyword ads, theme groups, a recommendation block, header and
 * empty-state text, and the time slots with the selected slot id and begin and end values. The
 * TuanTimeSlotDesc held here is the same type that TuanTimeSlot.setTimeSlotDesc accepts.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import java.util.List;

public class TuanLimitedList extends PagedModel {
    @Expose
    @SerializedName("tuan_items")
    public List<TuanItem> mTuanItems;

    @Expose
    @SerializedName("time_slot_descs")
    public TuanTimeSlotDesc mTuanTimeSlotDesc;

    @Expose
    @SerializedName("tuan_tips")
    public List<String> mTuanTips;

    @Expose
    @SerializedName("recom_words")
    public List<KeyAds> mKeyAds;

    @Expose
    @SerializedName("theme_groups")
    public List<TuanThemeGroup> mThemeGroups;

    @Expose
    @SerializedName("tuan_recommend")
    public TuanRecommendModel mTuanRecommend;

    @Expose
    @SerializedName("header_icon")
    public String mHeaderIcon;

    @Expose
    @SerializedName("header_message")
    public String mHeaderMessage;

    @Expose
    @SerializedName("empty_desc")
    public String mEmptyDesc;

    /**
     * Starts as an empty string rather than null, like mNotifyText and unlike the other String
     * fields, which stay null until filled.
     */
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData = "";

    @Expose
    @SerializedName("notify_text")
    public String mNotifyText = "";

    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    @Expose
    @SerializedName("tuan_group")
    public TuanGroupModel mTuanGroup;

    @Expose
    @SerializedName("time_slots")
    public List<TuanTimeSlot> time_slots;

    /**
     * Read as an int, the same type that GetTuanListRequest.setTimeSlotId stores for its %d path
     * slot.
     */
    @Expose
    @SerializedName("time_slot_id")
    public int time_slot_id;

    /**
     * mTuanBegin and mTuanEnd are read as long values from tuan_begin and tuan_end; this class
     * applies no unit or range check to them.
     */
    @Expose
    @SerializedName("tuan_begin")
    public long mTuanBegin;

    @Expose
    @SerializedName("tuan_end")
    public long mTuanEnd;
}
