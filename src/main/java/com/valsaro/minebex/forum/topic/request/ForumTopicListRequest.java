/*
 * Paged GET request for one tab's topics, sent under the topic.tab.get API method; the caller adds
 * tab_id to its URL params.
 */
package com.valsaro.minebex.forum.topic.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.topic.model.ForumTopicListResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumTopicListRequest extends ForumPageRequest<ForumTopicListResult> {

    public ForumTopicListRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("yuerbao.mom.topic.tab.get");
    }

}
