/*
 * Builds a POST call that adopts one comment as the answer. It sends the comment's id as
 * comment_id in mEntityParams and expects a ForumQuestionAdoptResult back.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.post.model.ForumQuestionAdoptResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 采纳指定回复
 */
public class ForumQuestionAdoptRequest extends ForumApiRequest<ForumQuestionAdoptResult> {

    public ForumQuestionAdoptRequest(String commentId){
        setApiMethod("yuerbao.forum.comment.adopt.add");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("comment_id", commentId);
    }
}
