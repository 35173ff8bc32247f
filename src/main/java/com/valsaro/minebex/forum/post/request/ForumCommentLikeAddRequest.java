/*
 * Counterpart of the comment like-delete request: a POST to yuerbao.forum.comment.like.add that
 * carries comment_id in the entity parameters and is answered with a ForumBaseModel.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumCommentLikeAddRequest extends BaseApiRequest<ForumBaseModel>
{
    public ForumCommentLikeAddRequest(int commentId)
    {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.comment.like.add");
        mEntityParams.put("comment_id",commentId);
    }
}
