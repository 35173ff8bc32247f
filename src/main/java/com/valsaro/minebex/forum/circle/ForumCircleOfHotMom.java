/*
 * Builds the GET request for the forum API method that lists the user's circle tabs. The response
 * is typed as ForumCircleOfHotMomData, and api_v=2 is sent as a URL parameter.
 */
package com.valsaro.minebex.forum.circle;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 我的育儿圈
 */
public class ForumCircleOfHotMom extends ForumApiRequest<ForumCircleOfHotMomData> {

    public ForumCircleOfHotMom() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("yuerbao.mom.user.tab.list");
        putUrlParam("api_v", 2);
    }
}
