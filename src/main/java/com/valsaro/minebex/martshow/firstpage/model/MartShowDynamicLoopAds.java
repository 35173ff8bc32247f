/*
 * One carousel ad read by Gson, with page and item track data for ad tracking; isValidity is only
 * a time-window test of begin and end against the TimeUtils server time.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.TimeUtils;

public class MartShowDynamicLoopAds  extends MineBexBaseModel {
    @Expose
    @SerializedName("sid")
    public int mSid;
    @Expose
    @SerializedName("ver")
    public String mVer;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("target")
    public String mTarget;
    @Expose
    @SerializedName("rid")
    public int mRid;
    @Expose
    @SerializedName("priority")
    public int mPriority;
    @Expose
    @SerializedName("login")
    public int mLogin;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("end")
    public int mEnd;
    @Expose
    @SerializedName("e_name")
    public String mEname;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;
    @Expose
    @SerializedName("begin")
    public int mBegin;


    //用于广告跟踪
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;
    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData;


    public boolean isValidity() {
        //时间是否有效
        return isInDate();
    }

    private boolean isInDate() {
        // A zero begin or end, which a missing key also leaves, makes the ad invalid rather than
        // open-ended.
        if (mBegin == 0 || mEnd == 0) {
            return false;
        }
        // Divided by 1000 before comparing; e.g. begin 100, end 200 and a time of 150000 give 150,
        // which lies inside the window.
        long current = TimeUtils.getServerTimeMillis() / 1000;

        // Inclusive at both ends: with end 200, a current of 200 passes and 201 fails.
        return mBegin <= current && mEnd >= current;
    }



}
