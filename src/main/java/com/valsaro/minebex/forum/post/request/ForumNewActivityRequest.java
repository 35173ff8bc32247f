/*
 * Paged GET request for the activity home page list, with api_v 2 and no other parameters.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.post.model.ForumNewActivityData;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 最新活动
 */
public class ForumNewActivityRequest extends ForumPageRequest<ForumNewActivityData> {

    public ForumNewActivityRequest() {
        setApiMethod("yuerbao.forum.activity.homepage.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("api_v", 2);
    }
}
