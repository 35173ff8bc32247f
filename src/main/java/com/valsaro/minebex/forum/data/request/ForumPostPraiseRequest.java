/*
 * Builds a POST call to the same like-add API method as ForumPostLikeAddRequest, but takes the
 * post id as a String and parses the reply as ForumPostPraiseReqResult instead of ForumBaseModel.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumPostPraiseReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostPraiseRequest extends BridgeBaseApiRequest<ForumPostPraiseReqResult> {
    public ForumPostPraiseRequest(String postId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.like.add");
        put("post_id", postId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
