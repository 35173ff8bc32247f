/*
 * Paged GET of the homepage feed for one tab at API version 10, parsed into ForumHomeFeedResult.
 */
package com.valsaro.minebex.forum.home.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.post.model.ForumHomeFeedResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumHomeFeedRequest extends ForumPageRequest<ForumHomeFeedResult> {

    public ForumHomeFeedRequest(int tabType) {
        setApiMethod("yuerbao.mom.homepage.get");
        setRequestType(NetRequest.RequestType.GET);
        putUrlParam("api_v", 10);
        // Writes tab_type directly into the inherited mUrlParams map instead of going through
        // putUrlParam.
        mUrlParams.put("tab_type", tabType);
    }
}
