/*
 * Builds a paged GET request for the child comments of one wiki comment, with paging handled by
 * ForumPageRequest.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.knowledge.model.ForumExpDetailResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumExpDetailRequest extends ForumPageRequest<ForumExpDetailResult> {

    public ForumExpDetailRequest(String commentId) {
        setApiMethod("minebex.forum.wiki.comment.children.list");
        setRequestType(NetRequest.RequestType.GET);
        setCommentId(commentId);
    }

    /**
     * Unlike the POST requests, the id goes into the URL parameters, not the entity parameters.
     * Returns this so calls can be chained.
     */
    public ForumExpDetailRequest setCommentId(String id) {
        mUrlParams.put("comment_id", id);
        return this;
    }
}
