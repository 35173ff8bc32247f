/*
 * Holds one page of a channel response as read by Gson: paging fields, the list of shows, time
 * slots with the current slot id, counts, tracking data and a title model for the shows section.
 */
package com.valsaro.minebex.martshow.channel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.ComboTitleModel;
import com.valsaro.minebex.hbautumn.model.AutumnModel;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem;
import com.valsaro.minebex.martshow.home.model.TimeSlotsModel;

import java.util.List;

public class ChannelModelListEx extends AutumnModel {

    @Expose
    @SerializedName("has_more")
    public int has_more; //是否还有下一页

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("martshows")
    public List<MartShowFirstPageItem> mMartShows;

    //当前时间节点id
    @SerializedName("curr_time_slot_id")
    public int mCurTimeSlotId;

    @SerializedName("time_slots")
    public List<TimeSlotsModel> mTimeSlots;

    //数量
    @Expose
    @SerializedName("count")
    public int mCount;

    /**
     *接口返回总数
     */
    @Expose
    @SerializedName("total_count")
    public int mTotalCount;

    @SerializedName("page_track_data")
    public String page_track_data = "";

    @SerializedName("martshows_title")
    public ComboTitleModel mContextTitle;
}
