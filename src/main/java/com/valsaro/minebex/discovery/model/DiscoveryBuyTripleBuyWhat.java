/*
 * Question payload of a DiscoveryBuyTripleItem, read by Gson, with a title, answer count text,
 * target, question id string and the answer items from the "answers" key. The wrapper item uses
 * its biz_id and item_track_data as its id and tracking data.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DiscoveryBuyTripleBuyWhat extends MineBexBaseModel {
    @SerializedName("title")
    public String mTitle;
    /**
     * Filled from the "answers" array, and null when that key is absent.
     */
    @SerializedName("answers")
    public List<DiscoveryBuyWhatAnswerItem> mWantToBuyQuestions;
    @SerializedName("answer_count")
    public String mAnswerCount;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("biz_id")
    public int mBizId;
    @SerializedName("question_id")
    public String mQuestionId;
    // 加入track的字段
    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData = "default";

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }
}
