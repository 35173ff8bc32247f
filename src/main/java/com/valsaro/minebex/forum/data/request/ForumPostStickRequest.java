/*
 * Builds a POST call that sticks a post, sending post_id. The type and expiration parameters are
 * optional and are added only when their setters are called.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostStickRequest extends BridgeBaseApiRequest<ForumBaseModel> {
    public ForumPostStickRequest(int postId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.stick");
        put("post_id", postId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns this, so it chains with setExpiration right after the constructor.
     */
    public ForumPostStickRequest setType(int type) {
        put("type", type);
        return this;
    }

    /**
     * Returns this as well; the value is sent as a long.
     */
    public ForumPostStickRequest setExpiration(long expiration) {
        put("expiration", expiration);
        return this;
    }
}
