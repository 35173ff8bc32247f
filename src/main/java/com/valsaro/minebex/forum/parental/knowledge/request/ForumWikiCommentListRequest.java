/*
 * Builds the paged GET call that lists the comments of one wiki entry. It sends wiki_id as a URL
 * parameter and parses the reply into ForumKnowledgeCommentReqResult. setWikiId returns this and
 * replaces any earlier id.
 */
package com.valsaro.minebex.forum.parental.knowledge.request;

import com.valsaro.minebex.forum.common.base.ForumBasePageRequest;
import com.valsaro.minebex.forum.parental.knowledge.model.ForumKnowledgeCommentReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumWikiCommentListRequest extends ForumBasePageRequest<ForumKnowledgeCommentReqResult> {

    public ForumWikiCommentListRequest(String wikiId) {
        setApiMethod("minebex.forum.wiki.comment.list");
        setRequestType(NetRequest.RequestType.GET);
        setWikiId(wikiId);
    }

    public ForumWikiCommentListRequest setWikiId(String wikiId) {
        mUrlParams.put("wiki_id", wikiId);
        return this;
    }
}
