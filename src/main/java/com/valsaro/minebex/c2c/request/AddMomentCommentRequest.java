/*
 * Builds a POST that adds a comment to a moment; each setter writes one body field and returns the
 * request so calls chain.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 发表朋友圈评论
 *
 */
public class AddMomentCommentRequest extends BaseApiRequest<CommonData> {

    /**
     * POSTs a comment: moment type and id, the content and, for a reply, the replied comment's id.
     */
    public AddMomentCommentRequest() {
        setApiMethod("minebex.ctc.comment.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final AddMomentCommentRequest setContent(String s) {
        mEntityParams.put("content", s);
        return this;
    }

    public final AddMomentCommentRequest setMomentType(int type) {
        // Sent as type next to moment_id, so the two fields together name the moment.
        mEntityParams.put("type", type);
        return this;
    }

    public final AddMomentCommentRequest setMomentId(String momentId) {
        mEntityParams.put("moment_id", momentId);
        return this;
    }

    /**
     * Takes the parent comment id as an int and sends it as parent_id, unlike the moment id, which
     * is sent as a string.
     */
    public final AddMomentCommentRequest setReplyId(int parentId) {
        mEntityParams.put("parent_id", parentId);
        return this;
    }
}
