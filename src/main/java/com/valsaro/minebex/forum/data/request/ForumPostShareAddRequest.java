/*
 * Builds a POST call that records a share of a post, sending the integer id as post_id. Unlike the
 * like requests here, it extends BridgeBaseFrameRequest.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostShareAddRequest extends BridgeBaseFrameRequest<ForumBaseModel> {
    public ForumPostShareAddRequest(int postId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.share.add");
        put("post_id", postId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
