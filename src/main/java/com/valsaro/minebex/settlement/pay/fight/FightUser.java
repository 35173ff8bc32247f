package com.valsaro.minebex.settlement.pay.fight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 参团的用户
 */
public class FightUser extends MineBexBaseModel {
    /**
     * 用户昵称
     */
    @Expose
    @SerializedName("nick")
    public String mNick;

    /**
     * 用户头像
     */

    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    /**
     * 参团时间
     */
    @Expose
    @SerializedName("join_time")
    public long mJoinTime;
    /**
     * 用户是否为团长
     */
    @Expose
    @SerializedName("is_leader")
    public boolean isLeader;
}
