/*
 * Ranked user entry that adds rank text, recommendation text and sample moments to FollowingItem.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopUserInfo extends FollowingItem {
    @Expose
    @SerializedName("rank")
    public String mRank;

    @Expose
    @SerializedName("recommend_text")
    public String mRecommendText;

    @Expose
    @SerializedName("moments")
    public List<SimpleMommentItem> mMoments;

    /**
     * Identifies the entry by the inherited mUid, which analyseIdName reports under the name uid.
     */
    @Override
    public String analyseId() {
        return mUid;
    }

    @Override
    public String analyseIdName() {
        return "uid";
    }
}
