/*
 * Gson and Serializable splash ad entry, so a list of them can travel in an Intent extra, as
 * SplashAdsActivity expects. The fields carry display data (image, title, subtitle, target),
 * tracking ids and strings, a validity window in seconds and the per-page auto-advance time.
 * isValidity accepts an entry only when it has a non-empty image and the server time in seconds
 * lies inside mBegin to mEnd inclusive.
 */
package com.valsaro.minebex.module.splashads;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.TimeUtils;

import java.io.Serializable;

public class SplashAdsModel extends MineBexBaseModel implements Serializable{
    @Expose
    @SerializedName("priority")
    public int mPriority;
    @Expose
    @SerializedName("begin")
    public int mBegin;
    @Expose
    @SerializedName("login")
    public int mLogin;
    @Expose
    @SerializedName("end")
    public int mEnd;
    /**
     * Has no SerializedName, so Gson uses the field name bg as the JSON key.
     */
    @Expose
    public String bg;

    @Expose
    @SerializedName("height")
    public int mHeight;
    @Expose
    @SerializedName("width")
    public int mWidth;
    @Expose
    @SerializedName("ver")
    public String mVer;

    @Expose
    @SerializedName("img")
    public String mImg;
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
    @SerializedName("sid")
    public int mSid;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    @Expose
    @SerializedName("e_name")
    public String mEname;
    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;
    @Expose
    @SerializedName("subtitle")
    public String mSubTitle;
    @Expose
    @SerializedName("max_show_time")
    public int mMaxShowTime = Integer.MAX_VALUE;

    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;
    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData;

    /**
     * Seconds per page; 0 or less makes SplashAdsActivity use 3 seconds.
     */
    @Expose
    @SerializedName("setTimeClose")
    public int mTimeClose;


    /**
     * 判断广告是否有效：图片不为空，且当前时间在开始与结束时间之间
     */
    public boolean isValidity()
    {
        if (TextUtils.isEmpty(mImg)) return false;
        // Server milliseconds become seconds to match mBegin and mEnd: with begin 100 and end 200,
        // a now of 200 is valid and 201 is not.
        long now = TimeUtils.getServerTimeMillis() / 1000;
        if(now >= mBegin && now <= mEnd)
            return true;
        return false;
    }
}
