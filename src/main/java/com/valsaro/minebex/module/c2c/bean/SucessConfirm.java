/*
 * The result of a follow or unfollow request: a success flag, a message, the resulting follow
 * status in mData, and the uid or uids concerned.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SucessConfirm extends MineBexBaseModel {

    /**
     * These are the values mData takes.
     */
    public static final int TYPE_UNFOLLOWED = 0;//未关注该用户
    public static final int TYPE_FOLLOWED = 1;//已关注了
    public static final int TYPE_COFOLLOWED = 2;//互相关注

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("message")
    public String mMessage;

    //TYPE，其实为status
    //0：未关注；1：已关注：2：互相关注
    @Expose
    @SerializedName("data")
    public int mData;

    // 被关注的uid
    @Expose
    @SerializedName("following_uid")
    public String mFollowingUid;

    // 被关注的uid列表
    @Expose
    @SerializedName("following_uids")
    public String mFollowingUids;

}
