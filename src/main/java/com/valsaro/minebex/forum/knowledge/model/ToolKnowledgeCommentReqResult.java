/*
 * One page of wiki comments, parsed from the comments array.
 */
package com.valsaro.minebex.forum.knowledge.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;
import com.valsaro.minebex.forum.knowledge.bean.ToolKnowledgeCommentBean;

import java.util.List;

public class ToolKnowledgeCommentReqResult extends PageModel<ToolKnowledgeCommentBean> {

	@SerializedName("comments")
	public List<ToolKnowledgeCommentBean> mComments;

	/**
	 * Supplies PageModel with its items by returning the parsed list as is, so it is null when the
	 * response had no comments key.
	 */
	@Override
	public List<ToolKnowledgeCommentBean> getList() {
		return mComments;
	}

}
