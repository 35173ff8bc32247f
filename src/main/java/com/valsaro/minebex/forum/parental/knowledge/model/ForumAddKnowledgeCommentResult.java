/*
 * Reply of the add-comment call, carrying only the comment_id field.
 */
package com.valsaro.minebex.forum.parental.knowledge.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.common.base.ForumBaseModel;

public class ForumAddKnowledgeCommentResult extends ForumBaseModel{
    @SerializedName("comment_id")
    public String mCommentId;
}
