/*
 * Reply of the like and unlike calls, carrying only the comment_id field.
 */
package com.valsaro.minebex.forum.parental.knowledge.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.common.base.ForumBaseModel;

public class ForumKnowledgeLikeResult extends ForumBaseModel {
    @SerializedName("comment_id")
    public String mCommentId;
}
