/*
 * A vote with its options, counts and the user's voted and expired state. Options scale their
 * result bar against the largest count, and getOptionStrList collects the option names in order.
 */
package com.valsaro.minebex.forum.data.model;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PostPoll extends BridgeBaseModel {

    /**
     * A non-static inner class, so each option keeps a reference to its enclosing poll.
     */
    public class Option extends BridgeBaseModel {
        @SerializedName("option_id")
        public int mOptionId;

        @SerializedName("option")
        public String mOptionName;

        /**
         * Selection state for the screen; with no SerializedName, Gson still maps it under its
         * field name.
         */
        public boolean mSelected = false;

        @SerializedName("has_voted")
        public int mHasVoted;

        @SerializedName("vote_count")
        public String mVoteCnt;

        /**
         * Zero votes get a fixed 8dp stub; otherwise the width is votes divided by the largest
         * count, times three quarters of the screen width. Example: 30 votes, max 60, screen
         * 1080px gives 810 * 0.5 = 405px. Both counts must be plain integer strings, or parseInt
         * throws NumberFormatException.
         */
        public int getWidth(Context context, String maxCntStr) {
            if (Integer.parseInt(mVoteCnt) == 0) {
                return DisplayUtils.dip2px(context, 8);
            }
            int maxCnt = Integer.parseInt(maxCntStr);
            float maxWidth = BridgeCommonUtils.getScreenWidth(context) * 3 / 4f;
            return (int) ((float) Integer.parseInt(mVoteCnt) / maxCnt * maxWidth);
        }
    }

    @SerializedName("subject")
    public String mSubject;

    @SerializedName("maxchoices")
    public int mMaxChioces;

    @SerializedName("multiple")
    public int mMultiple;

    @SerializedName("options")
    public List<Option> mOptions;

    @SerializedName("has_voted")
    public int mHasVoted;

    @SerializedName("has_expired")
    public int mHasExpired;

    @SerializedName("vote_count")
    public String mVoteCnt;

    /**
     * 获取选项文字列表
     */
    public List<String> getOptionStrList() {
        // mOptions must be non-null here; the result keeps option order, and a null name is added
        // as null.
        List<String> optionStrList = new ArrayList<>();
        for (Option option : mOptions) {
            optionStrList.add(option.mOptionName);
        }
        return optionStrList;
    }

}
