/*
 * Paged request for wiki details, sending the caller's apiVersion as api_v alongside wiki_id; the
 * response parses into ToolKnowledgeDetailResult.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.knowledge.model.ToolKnowledgeDetailResult;

public class ToolWikiDetailRequest extends ForumPageRequest<ToolKnowledgeDetailResult> {
    /**
     * 请求工具经验详情
     */
    public ToolWikiDetailRequest(String wikiId, int apiVersion) {
        setApiMethod("yuerbao.forum.wiki.detail.get");
        putUrlParam("api_v", apiVersion);
        putUrlParam("wiki_id", wikiId);
    }
}
