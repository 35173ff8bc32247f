/*
 * POST request to hide a post from the feed, identified only by post_id in the body.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 在信息流中隐藏帖子
 *
 */
public class ForumPostHideInFeedRequest extends ForumApiRequest<BaseModel> {
    public ForumPostHideInFeedRequest(int postId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.feed.hide");
        mEntityParams.put("post_id", postId);
    }
}
