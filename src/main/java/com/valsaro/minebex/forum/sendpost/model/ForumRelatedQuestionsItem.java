/*
 * Gson model for one related post: an int id, its subject stored as mTitle, a target URL and an
 * answer count.
 */
package com.valsaro.minebex.forum.sendpost.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

/**
 * 相关问题
 */

public class ForumRelatedQuestionsItem extends BaseModel {
    @SerializedName("post_id")
    public int mPostId;
    @SerializedName("subject")
    public String mTitle;
    @SerializedName("target_url")
    public String mTargetUrl;
    /**
     * The count comes under a text key and is stored as a String, not parsed into a number.
     */
    @SerializedName("answer_count_text")
    public String mAnswerCount;


}
