/*
 * Gson model that reads the "posts" array into a list of ForumRelatedQuestionsItem entries.
 */
package com.valsaro.minebex.forum.sendpost.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

/**
 * 相关问题
 */

public class ForumRelatedQuestionsData extends BaseModel {
    @SerializedName("posts")
    public List<ForumRelatedQuestionsItem> mPosts;
}
