/*
 * Deletes a moment comment through minebex.ctc.comment.delete, with the response parsed into
 * CommonData.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 删除评论
 *
 */
public class DelMomentCommentRequest extends BaseApiRequest<CommonData> {

    /**
     * POST; the comment to delete goes in the body through setCommentId.
     */
    public DelMomentCommentRequest() {
        setApiMethod("minebex.ctc.comment.delete");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Sent as the int field comment_id; without this call the body carries no comment id.
     */
    public final DelMomentCommentRequest setCommentId(int commentId) {
        mEntityParams.put("comment_id", commentId);
        return this;
    }

}
