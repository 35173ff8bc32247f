/*
 * Builds a POST request that cancels a like on a comment, identified only by the int comment_id
 * passed to put. It pairs with ForumCommentLikeAddRequest, which sends the same parameter to the
 * like add method.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 取消赞
 */
public class ForumCommentDeleteLikeRequest extends BridgeBaseApiRequest<ForumBaseModel> {

    public ForumCommentDeleteLikeRequest(int commentId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.comment.like.delete");
        put("comment_id", commentId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
