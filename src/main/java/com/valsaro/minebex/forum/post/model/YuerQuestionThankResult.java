/*
 * Decodes a response carrying a single comment id, kept as a string.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

public class YuerQuestionThankResult extends ForumBaseModel {

    @SerializedName("comment_id")
    public String mCommentId;//评论Id, 点赞后输出

}
