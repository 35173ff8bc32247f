/*
 * Likes a post with a POST to yuerbao.forum.post.like.add, sending the int postId as post_id in
 * the entity parameters; ForumPostPraiseRequest calls the same method with a String id.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostLikeAddRequest extends BaseApiRequest<ForumBaseModel> {

    public ForumPostLikeAddRequest(int postId)
    {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.like.add");
        mEntityParams.put("post_id",postId);
    }
}
