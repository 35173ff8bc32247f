/*
 * POST request that joins or leaves a topic. It sends the topic id string and the caller's int
 * type, unchanged, in the body.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 加入或者退出话题
 */
public class ForumJoinOrQuitTopicRequest extends ForumApiRequest<BaseModel> {

    public ForumJoinOrQuitTopicRequest(String topicId, int type) {
        setApiMethod("yuerbao.mom.topic.follow");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("topic_id", topicId);
        mEntityParams.put("type", type);
    }
}
