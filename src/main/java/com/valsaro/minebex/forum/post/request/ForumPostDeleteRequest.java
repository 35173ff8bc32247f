/*
 * POST request that deletes a post, identified by post_id in the body; no reason fields are sent.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 删除帖子
 *
 */
public class ForumPostDeleteRequest extends ForumApiRequest<BaseModel> {

    public ForumPostDeleteRequest(int postId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.delete");
        mEntityParams.put("post_id", postId);
    }
}
