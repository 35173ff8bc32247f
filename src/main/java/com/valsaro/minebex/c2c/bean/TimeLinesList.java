/*
 * Maps one page of a timeline feed from JSON with Gson and hands the paging base class a single
 * list with live entries ahead of regular timeline entries. The live items subclass TimeLineItem,
 * so both kinds can share that list.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

public class TimeLinesList extends PageModel<TimeLineItem> {

    @Expose
    @SerializedName("timelines")
    public List<TimeLineItem> mTimeLineList;

    @Expose
    @SerializedName("update_num")
    public int mUpdateNum;

    @Expose
    @SerializedName("is_pop")
    public boolean isPop;

    @SerializedName("home_lives")
    public List<HomeLiveItem> mHomeLives;


    /**
     * Builds a new list on each call, with the live items first and the timeline items after them.
     * A null or empty source is skipped, so the result is never null: 2 lives and 10 timelines
     * give 12 items, with the lives at indexes 0 and 1.
     */
    @Override
    public List<TimeLineItem> getList() {
        List<TimeLineItem> tmp = new ArrayList<>();
        if (mHomeLives != null && !mHomeLives.isEmpty()) {
            tmp.addAll(mHomeLives);
        }
        if (mTimeLineList != null && !mTimeLineList.isEmpty()) {
            tmp.addAll(mTimeLineList);
        }
        return tmp;

    }

    /**
     * Extends TimeLineItem so live entries can sit in the list that getList returns.
     */
    public static class HomeLiveItem extends TimeLineItem {

        @SerializedName("live_id")
        public int mLiveId;

        @SerializedName("live_desc")
        public String mLiveDesc;

        @SerializedName("gmt_create")
        public String mGmtCreate;

        @SerializedName("thumbnail")
        public String mThumbnail;

        @SerializedName("live_target_url")
        public String mLiveTargetUrl;

        @SerializedName("user_info")
        public UserInfoItem mUserInfo;

    }
}
