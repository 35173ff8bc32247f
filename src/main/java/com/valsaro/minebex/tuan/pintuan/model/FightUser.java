/*
 * Gson model of one group member: nickname, avatar, join time, leader flag and new-member code.
 */
package com.valsaro.minebex.tuan.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FightUser extends MineBexBaseModel {

    public static final int IS_NEW_MEMBER = 1;
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @Expose
    @SerializedName("join_time")
    public long mJoinTime;
    @Expose
    @SerializedName("is_leader")
    public boolean isLeader;

    @Expose
    @SerializedName("is_new_member")
    public int mIsNewMember;

    /**
     * Only the code 1 counts as new; 0 from an absent field, or any other value, gives false.
     */
    public boolean isNewMember() {
        return mIsNewMember == IS_NEW_MEMBER;
    }

    /**
     * Both analytics overrides defer to MineBexBaseModel unchanged.
     */
    @Override
    public String analyseIdName() {
        return super.analyseIdName();
    }

    @Override
    public String analyseId() {
        return super.analyseId();
    }
}
