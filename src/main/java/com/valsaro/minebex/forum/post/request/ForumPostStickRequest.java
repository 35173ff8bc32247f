/*
 * Builds a POST call that sticks one post, sending its id as post_id in mEntityParams. setType
 * adds a type entry to the same map and returns this, so it can be chained after the constructor.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 帖子置顶
 */
public class ForumPostStickRequest extends ForumApiRequest<BaseModel> {

    public ForumPostStickRequest(int postId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.stick");
        mEntityParams.put("post_id", postId);
    }

    public final ForumPostStickRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }
}
