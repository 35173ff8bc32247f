/*
 * Builds a POST call that adds a like to a post, sending the integer post id as post_id and
 * expecting a ForumBaseModel reply, which the base request class parses.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostLikeAddRequest extends BridgeBaseApiRequest<ForumBaseModel> {

    public ForumPostLikeAddRequest(int postId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.like.add");
        put("post_id", postId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
