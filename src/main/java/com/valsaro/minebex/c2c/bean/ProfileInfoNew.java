/*
 * Newer profile response that combines store info, user info and a page of timelines with a
 * has-more flag and id sets. It also carries a post count and several ids as ints.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ProfileInfoNew extends MineBexBaseModel{
    @SerializedName("recom_id")
    public String mRecomId="default";
    @SerializedName("page_track_data")
    public String mPageTrackData="default";

    @Expose
    @SerializedName("store_info")
    public StoreInfo mStoreInfo;

    @Expose
    @SerializedName("user_info")
    public ProfileUserInfo mUserInfo;

    @Expose
    @SerializedName("timelines")
    public List<TimeLineNew> mTimeLines;

    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    @Expose
    @SerializedName("id_sets")
    public String mIdSets;

    @Expose
    @SerializedName("post_count")
    public int mPostCount;

    @Expose
    @SerializedName("post_id")
    public int mPostId;

    @Expose
    @SerializedName("moment_id")
    public int mMomentId;

    @Expose
    @SerializedName("live_id")
    public int mLiveId;

    public ProfileInfoNew() {
    }

}
