/*
 * Builds a POST request that likes a comment by passing its int comment_id to put.
 * ForumCommentDeleteLikeRequest sends the same parameter to the delete method to undo it.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 赞
 */
public class ForumCommentLikeAddRequest extends BridgeBaseApiRequest<ForumBaseModel> {

    public ForumCommentLikeAddRequest(int commentId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.comment.like.add");
        put("comment_id", commentId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
