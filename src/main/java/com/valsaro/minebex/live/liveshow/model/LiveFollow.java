/*
 * Gson model for the follow-state response, with the ids involved, a success flag and message, and
 * an int data field. The constants name three follow states: not followed, followed and mutual
 * follow.
 */
package com.valsaro.minebex.live.liveshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 说明：直播关注状态的返回
 */
public class LiveFollow extends MineBexBaseModel {
    public static final int TYPE_UNFOLLOWED = 0;
    public static final int TYPE_FOLLOWED = 1;
    public static final int TYPE_COFOLLOWED = 2; // 互相关注

    @SerializedName("moment_id")
    public String mMomentId;

    @SerializedName("success")
    @Expose
    public boolean mSuccess;

    @SerializedName("message")
    @Expose
    public String mMessage;

    @SerializedName("data")
    @Expose
    public int mData;

    @SerializedName("following_uid")
    @Expose
    public String mFollowingUid;

    @SerializedName("following_uids")
    @Expose
    public String mFollowingUids;

}
