/*
 * Non-paged GET request for the list of topic tabs, sent under the topic.tab.list API method; no
 * parameters are set here.
 */
package com.valsaro.minebex.forum.topic.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.topic.model.ForumTopicTabListResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumTopicTabListRequest extends ForumApiRequest<ForumTopicTabListResult> {

    public ForumTopicTabListRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("yuerbao.mom.topic.tab.list");
    }
}
