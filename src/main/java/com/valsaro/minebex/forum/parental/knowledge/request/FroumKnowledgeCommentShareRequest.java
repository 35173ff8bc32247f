/*
 * Builds the POST call that records a share of a knowledge comment. Unlike the wiki share call,
 * comment_id goes into the URL parameters rather than the body. The reply is parsed only as the
 * base forum model.
 */
package com.valsaro.minebex.forum.parental.knowledge.request;

import com.valsaro.minebex.forum.common.base.ForumBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class FroumKnowledgeCommentShareRequest extends BaseApiRequest<ForumBaseModel> {
    public FroumKnowledgeCommentShareRequest(String commentId) {
        setApiMethod("minebex.forum.wiki.comment.share.add");
        setRequestType(NetRequest.RequestType.POST);
        mUrlParams.put("comment_id", commentId);
    }
}
