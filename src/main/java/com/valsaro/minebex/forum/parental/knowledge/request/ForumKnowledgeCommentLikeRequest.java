/*
 * Builds the POST call that likes or unlikes a knowledge comment. It picks the API method from the
 * type argument and sends comment_id in the body.
 */
package com.valsaro.minebex.forum.parental.knowledge.request;

import com.valsaro.minebex.forum.parental.knowledge.model.ForumKnowledgeLikeResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumKnowledgeCommentLikeRequest extends BaseApiRequest<ForumKnowledgeLikeResult> {

    public ForumKnowledgeCommentLikeRequest(String commentId, int type) {
        String apiMethod;
        // Type 1 adds a like and type 2 removes it. Any other value returns before anything is
        // set, leaving the request with no API method, request type or comment id.
        switch (type) {
            case 1:
                apiMethod = "minebex.forum.wiki.comment.like.add";
                break;
            case 2:
                apiMethod = "minebex.forum.wiki.comment.like.delete";
                break;
            default:
                return;
        }
        setApiMethod(apiMethod);
        setRequestType(NetRequest.RequestType.POST);
        setCommentId(commentId);
    }

    public ForumKnowledgeCommentLikeRequest setCommentId(String commentId) {
        mEntityParams.put("comment_id", commentId);
        return this;
    }

}
