/*
 * Builds the paged GET call that lists a comment's child comments on top of ForumBasePageRequest.
 * It sends comment_id as a URL parameter and parses the reply into ForumExpDetailResult.
 */
package com.valsaro.minebex.forum.parental.knowledge.request;

import com.valsaro.minebex.forum.common.base.ForumBasePageRequest;
import com.valsaro.minebex.forum.parental.knowledge.model.ForumExpDetailResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumExpDetailRequest extends ForumBasePageRequest<ForumExpDetailResult> {

    public ForumExpDetailRequest(String commentId) {
        setApiMethod("minebex.forum.wiki.comment.children.list");
        setRequestType(NetRequest.RequestType.GET);
        setCommentId(commentId);
    }

    public ForumExpDetailRequest setCommentId(String commentId) {
        mUrlParams.put("comment_id", commentId);
        return this;
    }
}
