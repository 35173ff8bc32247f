/*
 * POST request that deletes one comment by id. The optional withReasonId and withReasonText
 * setters add reason fields to the body and return the same instance. That lets them be chained
 * after the constructor, before the request is sent; without them, only comment_id goes out.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 删除帖子评论
 *
 */
public class ForumDeleteCommentRequest extends ForumApiRequest<BaseModel> {

    public ForumDeleteCommentRequest(int commentId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.comment.delete");
        mEntityParams.put("comment_id", commentId);
    }

    /**
     * 删除评论 原因id
     * @param reasonId 原因ID
     * @return 当前请求
     */
    public final ForumDeleteCommentRequest withReasonId(int reasonId) {
        mEntityParams.put("reason_id", reasonId);
        return this;
    }

    /**
     * 删除评论 原因
     * @param reasonText 原因
     * @return 当前请求
     */
    public final ForumDeleteCommentRequest withReasonText(String reasonText) {
        mEntityParams.put("reason_text", reasonText);
        return this;
    }
}
