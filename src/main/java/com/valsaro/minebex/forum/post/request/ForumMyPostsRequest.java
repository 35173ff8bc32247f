/*
 * Paged GET request for a user's post list. It sends api_v 3 and passes the constructor argument
 * as the type URL parameter.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.yuerbao.model.ForumMyPostsReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 我的帖子列表请求
 *
 */
public class ForumMyPostsRequest extends ForumPageRequest<ForumMyPostsReqResult> {
    public ForumMyPostsRequest(int operatorUid) {
        setApiMethod("yuerbao.user.post.list");
        mUrlParams.put("type",operatorUid);
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("api_v", 3);
    }
}
