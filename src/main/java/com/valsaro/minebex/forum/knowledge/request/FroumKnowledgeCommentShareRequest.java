/*
 * Builds a POST request that records a share of a wiki comment. Unlike the like request, the
 * comment id is placed in the URL parameters rather than the entity parameters.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 点击分享后的经验分享请求
 */
public class FroumKnowledgeCommentShareRequest extends ForumApiRequest<BaseModel> {

    public FroumKnowledgeCommentShareRequest(String commentId) {
        setApiMethod("minebex.forum.wiki.comment.share.add");
        setRequestType(NetRequest.RequestType.POST);
        mUrlParams.put("comment_id", commentId);
    }

}
