/*
 * Sends a post like as a POST to yuerbao.forum.post.like.add, the same method as
 * ForumPostLikeAddRequest, but takes the id as a String named postIds and parses
 * ForumPostPraiseReqResult.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.post.model.ForumPostPraiseReqResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 帖子点赞
 */

public class ForumPostPraiseRequest extends BaseApiRequest<ForumPostPraiseReqResult> {

    public ForumPostPraiseRequest(String postIds) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.like.add");
        mEntityParams.put("post_id",postIds);
    }
}
