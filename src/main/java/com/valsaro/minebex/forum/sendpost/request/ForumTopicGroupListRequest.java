/*
 * Builds a parameterless request for the topic group list, relying on the ForumApiRequest base
 * class for the request type.
 */
package com.valsaro.minebex.forum.sendpost.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.sendpost.model.ForumTopicGroupList;

/**
 * 获取话题列表。
 */
public class ForumTopicGroupListRequest extends ForumApiRequest<ForumTopicGroupList> {
  public ForumTopicGroupListRequest() {
    setApiMethod("yuerbao.mom.post.topic.list");
  }
}
