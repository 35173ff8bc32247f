/*
 * Gson model of one recommended group: leader flag, nick and avatar, required and current member
 * counts, time range and group code.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 推荐拼团对象
 */
public class RecoFight extends MineBexBaseModel{

    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    @Expose
    @SerializedName("is_leader")
    public boolean isLeader;

    @Expose
    @SerializedName("nick")
    public String mNick;

    @Expose
    @SerializedName("require_num")
    public int mRequireNum;
    @Expose
    @SerializedName("group_users_count")
    public int mGroupUserCount;

    @Expose
    @SerializedName("token")
    public String mtoken;

    @Expose
    @SerializedName("gmt_begin")
    public long mBegin;

    @Expose
    @SerializedName("gmt_end")
    public long mEnd;
    @SerializedName("address")
    public String address;
    @SerializedName("button_tip")
    public String buttonTip;

    public String getGroupCode(){
        // Returns the value parsed from the token key.
        return mtoken;
    }

}
