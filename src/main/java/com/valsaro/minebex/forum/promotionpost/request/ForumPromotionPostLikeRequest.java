/*
 * Builds a POST request that likes or unlikes a comment. The cancel code picks the add or delete
 * method, and the given id is sent as the comment id.
 */
package com.valsaro.minebex.forum.promotionpost.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionCommentLikeResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPromotionPostLikeRequest extends BridgeBaseApiRequest<ForumPromotionCommentLikeResult> {

    public ForumPromotionPostLikeRequest(String activityId, int cancel) {
        String apiMethod;
        switch (cancel) {
            case 1:
                apiMethod = "minebex.forum.comment.like.add";
                break;
            case 2:
                apiMethod = "minebex.forum.comment.like.delete";
                break;
            // Any code other than 1 or 2 returns here, so no API method, request type or comment
            // id is set.
            default:
                return;
        }
        setApiMethod(apiMethod);
        setRequestType(NetRequest.RequestType.POST);
        setCommentId(activityId);
    }

    public ForumPromotionPostLikeRequest setCommentId(String entityId) {
        put("comment_id", entityId);
        return this;
    }

    /**
     * Adds the is_hug parameter, which the constructor never sets.
     */
    public ForumPromotionPostLikeRequest setIsHug(String isHug) {
        put("is_hug", isHug);
        return this;
    }

}
