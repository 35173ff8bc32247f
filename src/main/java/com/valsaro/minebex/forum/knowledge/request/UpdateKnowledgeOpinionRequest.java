/*
 * POST request changing the opinion state of a wiki: wiki_id, opinion_type and action all go in
 * the body. The server returns the resulting opinion_type in UpdateKnowledgeOpinionResult.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.knowledge.model.UpdateKnowledgeOpinionResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 更新经验的状态
 */
public class UpdateKnowledgeOpinionRequest extends ForumApiRequest<UpdateKnowledgeOpinionResult> {
	/**
	 * 更新经验的状态
	 * @param wikiId wikiId
	 * @param opinionType 是否推荐：1:推荐，2:不推荐
	 * @param action 操作类型
	 */
	public UpdateKnowledgeOpinionRequest(String wikiId, int opinionType,
			int action) {
		setRequestType(NetRequest.RequestType.POST);
		setApiMethod("yuerbao.forum.wiki.opinion");
		putEntityParam("wiki_id", wikiId);
		// The ints go to putEntityParam unconverted, unlike ToolHandleFavoriteRequest, which turns
		// biz_type into a string first.
		putEntityParam("opinion_type", opinionType);
		putEntityParam("action", action);
	}

}
