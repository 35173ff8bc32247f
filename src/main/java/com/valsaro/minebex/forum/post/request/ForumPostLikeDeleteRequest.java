/*
 * Undoes a post like with a POST to yuerbao.forum.post.like.delete, sending the int postId as
 * post_id in the entity parameters and parsing the reply as ForumBaseModel.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostLikeDeleteRequest extends BaseApiRequest<ForumBaseModel>
{

    public ForumPostLikeDeleteRequest(int postId)
    {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.like.delete");
        mEntityParams.put("post_id",postId);
    }
}
