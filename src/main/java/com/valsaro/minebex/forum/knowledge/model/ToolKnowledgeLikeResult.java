/*
 * Response to liking a comment, carrying back the comment_id string.
 */
package com.valsaro.minebex.forum.knowledge.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ToolKnowledgeLikeResult extends BaseModel{
	@SerializedName("comment_id")
	public String mCommentId;
}
