/*
 * Paged request listing the comments of a wiki: the parentId argument is sent as the wiki_id URL
 * parameter, and results parse into ToolKnowledgeCommentReqResult.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.knowledge.model.ToolKnowledgeCommentReqResult;

public class ToolWikiCommentListRequest extends ForumPageRequest<ToolKnowledgeCommentReqResult> {
    /**
     * @param parentId wiki id
     */
    public ToolWikiCommentListRequest(String parentId) {
        setApiMethod("yuerbao.forum.wiki.comment.list");
        putUrlParam("wiki_id", parentId);

    }
}
