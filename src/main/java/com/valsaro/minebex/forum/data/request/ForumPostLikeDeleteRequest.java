/*
 * Builds a POST call that removes a like from a post, the counterpart of ForumPostLikeAddRequest,
 * sending the integer id as post_id and expecting a ForumBaseModel reply.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostLikeDeleteRequest extends BridgeBaseApiRequest<ForumBaseModel> {

    public ForumPostLikeDeleteRequest(int postId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.like.delete");
        put("post_id", postId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
