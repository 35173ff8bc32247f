/*
 * POST request that likes or unlikes a wiki comment, answered by ToolKnowledgeLikeResult.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.knowledge.model.ToolKnowledgeLikeResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 点赞评论
 */
public class ToolKnowledgeCommentLikeRequest extends ForumApiRequest<ToolKnowledgeLikeResult> {
	/**
	 * 处理评论点赞
	 * @param id   	    评论id
	 * @param action    1:点赞，2：取消点赞
	 */
	public ToolKnowledgeCommentLikeRequest(String id, int action) {
		// Only the like path adds api_v 2. Any action other than 1 or 2 returns here, before the
		// request type, API method and comment_id are set.
		switch (action) {
			case 1:
				putUrlParam("api_v",2);
				setApiMethod("yuerbao.forum.wiki.comment.like.add");
				break;
			case 2:
				setApiMethod("yuerbao.forum.wiki.comment.like.delete");
				break;
			default:
				return;
		}
		setRequestType(NetRequest.RequestType.POST);
		putEntityParam("comment_id", id);
	}
}
