/*
 * Builds a POST request that adds or removes a like on a wiki comment. The API method is chosen by
 * likeRequestType, and the comment id is sent in the entity parameters.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.knowledge.model.ForumKnowledgeLikeResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumKnowledgeCommentLikeRequest extends ForumApiRequest<ForumKnowledgeLikeResult> {

    public ForumKnowledgeCommentLikeRequest(String id, int likeRequestType) {
        String url;
        // A value of 1 selects the add-like method and 2 the delete-like method. Any other value
        // returns early, leaving the request with no API method, no request type and no comment
        // id.
        switch (likeRequestType) {
            case 1://喜欢
                url = "minebex.forum.wiki.comment.like.add";
                break;
            case 2://取消喜欢
                url = "minebex.forum.wiki.comment.like.delete";
                break;
            default:
                return;
        }
        setApiMethod(url);
        setRequestType(NetRequest.RequestType.POST);
        setCommentId(id);
    }

    public ForumKnowledgeCommentLikeRequest setCommentId(String id) {
        mEntityParams.put("comment_id", id);
        return this;
    }
}
