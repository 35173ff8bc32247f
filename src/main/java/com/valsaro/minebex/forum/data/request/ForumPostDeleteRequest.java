/*
 * Builds a POST request that deletes a post by its int id, with an optional reason id and reason
 * text. The reason setters are separate from the constructor, so a deletion made without them
 * sends only post_id.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 删除帖子
 */
public class ForumPostDeleteRequest extends BridgeBaseApiRequest<ForumBaseModel> {

    public ForumPostDeleteRequest(int postId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.delete");
        put("post_id", postId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Chain after construction, for example new
     * ForumPostDeleteRequest(id).setReasonId(r).setReasonText(t).
     */
    public ForumPostDeleteRequest setReasonId(int reasonId) {
        put("reason_id", reasonId);
        return this;
    }

    public ForumPostDeleteRequest setReasonText(String reasonText) {
        put("reason_text", reasonText);
        return this;
    }

}
