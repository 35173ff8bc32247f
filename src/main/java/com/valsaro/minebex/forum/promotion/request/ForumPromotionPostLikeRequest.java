/*
 * Builds a like or unlike request for an activity comment, posting the comment id in the request
 * body.
 */
package com.valsaro.minebex.forum.promotion.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.promotion.model.ForumPromotionCommentLikeResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPromotionPostLikeRequest extends ForumPageRequest<ForumPromotionCommentLikeResult> {

    /**
     * A method of 1 selects the like-add call and 2 the like-delete call, both sent as POST with
     * comment_id in mEntityParams. Any other value sets neither the API method nor the body,
     * leaving only what the base class configures.
     */
    public ForumPromotionPostLikeRequest(String commentId, int method) {
        switch (method) {
            case 1: {
                setApiMethod("minebex.forum.comment.like.add");
                setRequestType(NetRequest.RequestType.POST);
                mEntityParams.put("comment_id", commentId);
            }
            break;
            case 2: {
                setApiMethod("minebex.forum.comment.like.delete");
                setRequestType(NetRequest.RequestType.POST);
                mEntityParams.put("comment_id", commentId);
            }
            break;
        }
    }
}
