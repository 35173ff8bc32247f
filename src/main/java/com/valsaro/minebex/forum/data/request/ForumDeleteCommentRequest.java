/*
 * Builds a POST request that deletes a comment by its string id. An optional reason id and reason
 * text can be added through chained setters that each return this.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 删除评论
 */
public class ForumDeleteCommentRequest extends BridgeBaseApiRequest<ForumBaseModel> {

    public ForumDeleteCommentRequest(String commentId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.comment.delete");
        // The constructor reuses setCommentId. Calling setCommentId again afterwards calls put
        // with comment_id a second time, with the new value.
        setCommentId(commentId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ForumDeleteCommentRequest setCommentId(String commentId) {
        put("comment_id", commentId);
        return this;
    }

    public ForumDeleteCommentRequest setReasonId(int reasonId) {
        put("reason_id", reasonId);
        return this;
    }

    /**
     * Chain after construction, for example new
     * ForumDeleteCommentRequest(id).setReasonId(r).setReasonText(t).
     */
    public ForumDeleteCommentRequest setReasonText(String reasonText) {
        put("reason_text", reasonText);
        return this;
    }
}
