/*
 * Paged GET request for the activities listed as the user's own, with api_v 2 and no other
 * parameters.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.post.model.ForumMyActivityData;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 我的活动
 */
public class ForumMyActivityRequest extends ForumPageRequest<ForumMyActivityData> {
    public ForumMyActivityRequest() {
        setApiMethod("yuerbao.forum.activity.mine.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("api_v", 2);
    }
}
