/*
 * Builds a paged GET request for the comments on one wiki entry, with the wiki id carried as a URL
 * parameter.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.knowledge.model.ForumKnowledgeCommentReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 育儿知识详情中的经验
 */
public class ForumWikiCommentListRequest extends ForumPageRequest<ForumKnowledgeCommentReqResult> {

    public ForumWikiCommentListRequest(String wikiId) {
        setApiMethod("minebex.forum.wiki.comment.list");
        setRequestType(NetRequest.RequestType.GET);
        setWikiId(wikiId);
    }

    /**
     * Stores the id under wiki_id in the URL parameters and returns this so calls can be chained.
     */
    public ForumWikiCommentListRequest setWikiId(String wikiId) {
        mUrlParams.put("wiki_id", wikiId);
        return this;
    }
}
