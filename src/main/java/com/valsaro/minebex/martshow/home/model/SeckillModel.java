/*
 * Gson model for one seckill promotion entry. It holds the display images, titles, time slots and
 * sub texts, plus the target, ids and track data that SeckillAnalyseHelper copies into click, show
 * and list-show events.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SeckillModel extends MineBexBaseModel {
    @SerializedName("top_img")
    public String mTitleImg;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("subtitle")
    public String mSubTitle;
    @SerializedName("img")
    public String mMainImg;
    @SerializedName("sub_img")
    public List<String> mSubImgs;
    @SerializedName("time_slots")
    public List<String> mTimeSlots;
    @SerializedName("sub_text")
    public List<String> mSutList;
    @SerializedName("sid")
    public int mSid;
    /**
     * Parsed as a string here, while IconModel parses rid as an int; SeckillAnalyseHelper writes a
     * null rid as an empty string in list-show events.
     */
    @SerializedName("rid")
    public String mRid;
    @SerializedName("e_name")
    public String mEName;
    @SerializedName("iid")
    public String mIid;
    @SerializedName("attah_id")
    public int mAttahId;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("item_track_data")
    public String mItemTrackData;
    @SerializedName("page_track_data")
    public String mPageTrackData;

    public boolean isValidity() {
        return true;//必获字段校验，默认已验证
    }
}
