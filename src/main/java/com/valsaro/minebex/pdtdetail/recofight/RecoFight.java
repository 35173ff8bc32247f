/*
 * Gson model of one recommended group, holding its leader, timing and headcount data. As a
 * FightGroupable it always reports TYPE_JOIN and gives its token as the group code, so callers can
 * treat it like a join-type FightBlockResult.
 */
package com.valsaro.minebex.pdtdetail.recofight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RecoFight extends MineBexBaseModel implements FightGroupable {

    @Expose
    @SerializedName("gmt_begin")
    public long mBegin;// 开团时间

    @Expose
    @SerializedName("nick")
    public String mNick;// 团长nick

    @Expose
    @SerializedName("group_users_count")
    public int mGroupUserCount;// 团参团人数


    @Expose
    @SerializedName("is_leader")
    public boolean isLeader;// 团长标识

    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    @Expose
    @SerializedName("gmt_end")
    public long mEnd;// 结束时间

    @Expose
    @SerializedName("require_num")
    public int mRequireNum;// 剩余人数

    @Expose
    @SerializedName("token")
    public String mtoken;

    @SerializedName("num_left_desc")
    public String numLeftDesc;

    @SerializedName("button_tip")
    public String buttonTip;

    @SerializedName("address")
    public String address;// 团长地址

    @Override
    public int getType() {
        return FightBlockResult.TYPE_JOIN;
    }

    @Override
    public String getGroupCode() {
        return mtoken;
    }
}
