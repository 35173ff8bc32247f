/*
 * Describes one participant of a group buy; the integer flags from the payload become booleans by
 * comparison with the constants declared at the top.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 参团用户
 */
public class FightUser extends MineBexBaseModel {
    /**
     * Both flag constants are 1, so isWinner and isNewMember return true only for exactly 1; a
     * value of 0, 2 or a missing key gives false.
     */
    public static final int IS_WINNER = 1;
    public static final int IS_NEW_MEMBER = 1;

    @Expose
    @SerializedName("nick")
    public String mNick;

    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    @Expose
    @SerializedName("is_winner")
    public int mIsWinner;

    @Expose
    @SerializedName("award_time")
    public String mAwardTime;

    @Expose
    @SerializedName("join_time")
    public long mJoinTime;

    /** 新成员。 新人加入拼团（拼团过程中加入的人人都标记为新成员） */
    @Expose
    @SerializedName("is_new_member")
    public int mIsNewMember;

    /** 团长标识 true/false */
    @Expose
    @SerializedName("is_leader")
    public boolean isLeader;
    @SerializedName("group_code")
    public String mGroupCode;


    public boolean isWinner() {
        return mIsWinner == IS_WINNER;
    }

    public boolean isNewMember() {
        return mIsNewMember == IS_NEW_MEMBER;
    }
}
