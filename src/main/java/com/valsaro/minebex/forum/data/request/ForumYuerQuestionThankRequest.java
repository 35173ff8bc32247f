/*
 * Builds a POST call that thanks a comment, sending comment_id and parsing a
 * YuerQuestionThankResult.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.YuerQuestionThankResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumYuerQuestionThankRequest extends BridgeBaseApiRequest<YuerQuestionThankResult> {

    public ForumYuerQuestionThankRequest(String commentId) {
        setApiMethod("yuerbao.forum.comment.thank.add");

        setRequestType(NetRequest.RequestType.POST);

        setCommentId(commentId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The constructor routes its argument through here. The method is public and returns this, so
     * the comment id can be replaced after construction.
     */
    public ForumYuerQuestionThankRequest setCommentId(String commentId){
        put("comment_id",commentId);
        return this;
    }
}
