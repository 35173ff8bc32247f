/*
 * Builds a POST call to the post feed hide API method, sending the given post id as post_id and
 * expecting a ForumBaseModel reply, which the base request class parses.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostHideInFeedRequest extends BridgeBaseApiRequest<ForumBaseModel> {
    public ForumPostHideInFeedRequest(String postId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.feed.hide");
        put("post_id", postId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
