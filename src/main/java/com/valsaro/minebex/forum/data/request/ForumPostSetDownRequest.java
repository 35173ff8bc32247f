/*
 * Builds a POST call that takes a post down from the feed, sending post_id and type.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostSetDownRequest extends BridgeBaseApiRequest<ForumBaseModel> {
    public ForumPostSetDownRequest(String postId, int type) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.feed.down");
        put("post_id", postId);
        put("type", type);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Runs the two-argument constructor first, so the API method, POST type, post_id and type are
     * already set. It then adds reason_id and reason_text for a takedown with a stated reason.
     */
    public ForumPostSetDownRequest(String postId, int type, int reason_id, String reason_text){
        this(postId,type);
        put("reason_id",reason_id);
        put("reason_text",reason_text);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
