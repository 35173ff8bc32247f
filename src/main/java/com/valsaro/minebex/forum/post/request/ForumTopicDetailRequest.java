/*
 * Builds a GET call for one topic's details. It puts topic_id into mUrlParams rather than
 * mEntityParams and expects a ForumTopicDetail result.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.post.model.ForumTopicDetail;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 话题详情
 */
public class ForumTopicDetailRequest extends ForumApiRequest<ForumTopicDetail> {

    public ForumTopicDetailRequest(String topicId) {
        mUrlParams.put("topic_id", topicId);
        setApiMethod("yuerbao.mom.topic.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
