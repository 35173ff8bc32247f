/*
 * Gson model of an author or subscribable account, shared by articles, comments, subscription
 * lists and detail results. Status and counts arrive as ints, while unread_cnt_desc carries
 * ready-made text for the unread count.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ToutiaoAuthor extends MineBexBaseModel {

    @SerializedName("uid")
    @Expose
    public long mUid;

    @SerializedName("nick")
    @Expose
    public String mNickName;

    @SerializedName("avatar")
    @Expose
    public String mAvatar;

    @SerializedName("introduce")
    @Expose
    public String mIntroduce;

    /**
     * Raw subscription status as sent; no helper here interprets it.
     */
    @SerializedName("sub_status")
    @Expose
    public int mSubStatus;

    @SerializedName("unread_cnt")
    @Expose
    public int mUnreadCount;

    @SerializedName("unread_cnt_desc")
    @Expose
    public String mUnreadCntDesc;

    @SerializedName("sub_cnt")
    @Expose
    public int mSubscribeCount;

    @SerializedName("home_url")
    @Expose
    public String mTarge;
}
