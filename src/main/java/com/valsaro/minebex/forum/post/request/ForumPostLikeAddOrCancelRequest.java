/*
 * POST request that likes or unlikes a post. isAdd picks the add or delete API method, and the
 * body carries post_id in both cases.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 添加帖子赞或取消点赞
 *
 */
public class ForumPostLikeAddOrCancelRequest extends ForumApiRequest<BaseModel> {
    public ForumPostLikeAddOrCancelRequest(int postId, boolean isAdd) {
        setRequestType(NetRequest.RequestType.POST);
        if (isAdd) {
            setApiMethod("yuerbao.forum.post.like.add");
        } else {
            setApiMethod("yuerbao.forum.post.like.delete");
        }
        mEntityParams.put("post_id", postId);
    }
}
