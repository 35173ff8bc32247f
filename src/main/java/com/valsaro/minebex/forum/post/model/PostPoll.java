/*
 * Gson-mapped poll attached to a post, with vote state, choice limits and per-option counts.
 * getOptionStrList flattens the options into their display names. Each Option works out the pixel
 * width of its result bar from its own vote count, relative to the largest count the caller passes
 * in.
 */
package com.valsaro.minebex.forum.post.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子的投票信息结构
 */
public class PostPoll extends BaseModel {

    /** 是否过期 0:未过期 1:已过期 **/
    @SerializedName("has_expired")
    public int mHasExpired;

    /** 是否投票 **/
    @SerializedName("has_voted")
    public int mHasVoted;

    /** 最多可选 **/
    @SerializedName("maxchoices")
    public int mMaxChioces;

    /** 多选或者单选 1:多选 0:单选 **/
    @SerializedName("multiple")
    public int mMultiple;

    /** 投票选项 **/
    @SerializedName("options")
    public List<Option> mOptions;

    /** 投票主题 **/
    @SerializedName("subject")
    public String mSubject;

    /**
     * Vote count kept as a string, like the per-option counts.
     */
    @SerializedName("vote_count")
    public String mVoteCnt;

    /**
     * Builds a new list in option order. mOptions must be non-null, because the loop reads it
     * directly.
     */
    public List<String> getOptionStrList() {
        List<String> strList = new ArrayList<String>();
        for (Option item : mOptions) {
            strList.add(item.mOptionName);
        }
        return strList;
    }

    /**
     * One choice. mSelected has no serialized key of its own and starts as false.
     */
    public class Option extends BaseModel {
        @SerializedName("has_voted")
        public int mHasVoted;

        /** 选项Id **/
        @SerializedName("option_id")
        public int mOptionId;

        /** 选项内容 **/
        @SerializedName("option")
        public String mOptionName;

        @SerializedName("vote_count")
        public String mVoteCnt;

        public boolean mSelected = false;

        /**
         * Zero votes give a fixed 8dp stub. Otherwise the width is three quarters of the screen,
         * scaled by mVoteCnt over maxVoteCount. For example, a 1080px screen with 30 of a maximum
         * 60 votes gives 1080*3/4.0 = 810, times 0.5, which is 405px. Both strings must parse as
         * integers.
         */
        public int getWidth(Context context, String maxVoteCount) {
            if(Integer.parseInt(mVoteCnt) == 0) {
                return AppUtils3.dpToPx(context, 8.0F);
            } else {
                int maxCount = Integer.parseInt(maxVoteCount);
                // The float cast keeps the ratio fractional; with integer division, any count
                // below the maximum would become zero.
                return (int) (AppUtils3.getScreenWidth(context) * 3 / 4.0F * ((float) Integer.parseInt(mVoteCnt) / maxCount));
            }

        }

    }
}
