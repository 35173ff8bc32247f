/*
 * Builds a POST request for the yuerbao.forum.comment.like.delete method, putting the given int
 * comment id into the entity parameters as comment_id and parsing the reply as ForumBaseModel.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumCommentDeleteLikeRequest extends BaseApiRequest<ForumBaseModel>
{
    public ForumCommentDeleteLikeRequest(int commentId)
    {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.comment.like.delete");
        mEntityParams.put("comment_id",commentId);
    }

}
