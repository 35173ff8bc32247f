/*
 * Builds a paged request for the posts under one topic, sending topic id, page number, tab type
 * and tab value in mUrlParams. It sets no request type, so the one from ForumPageRequest applies.
 * getHost is overridden so this request goes to its own gateway address instead of the inherited
 * one.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.post.model.ForumPostListData;

public class ForumTopicPostListRequest extends ForumPageRequest<ForumPostListData> {

    public ForumTopicPostListRequest(String topicId, int page,int tabType, String tabValue) {
        setApiMethod("yuerbao.mom.topic.post.list");
        mUrlParams.put("topic_id", topicId);
        mUrlParams.put("page", page);
        mUrlParams.put("tab_type", tabType);
        mUrlParams.put("tab_value", tabValue);
    }
    @Override
    public String getHost() {
        return "http://api.community.example/gateway/route";
    }

}
