/*
 * Sends a POST to yuerbao.forum.comment.thank.add and parses YuerQuestionThankResult; unlike the
 * comment like requests, it takes the comment id as a String.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.post.model.YuerQuestionThankResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 感谢评论
 */

public class ForumYuerQuestionThankRequest extends BaseApiRequest<YuerQuestionThankResult> {

    public ForumYuerQuestionThankRequest(String commentId) {
        setApiMethod("yuerbao.forum.comment.thank.add");
        setRequestType(NetRequest.RequestType.POST);
        // The constructor routes through setCommentId, so the chained setter and the constructor
        // write comment_id the same way.
        setCommentId(commentId);
    }

    public ForumYuerQuestionThankRequest setCommentId(String commentId)
    {
        mEntityParams.put("comment_id",commentId);
        return this;
    }
}
