/*
 * Gson model for one named group of TopicItem entries inside ForumTopicGroupList.
 */
package com.valsaro.minebex.forum.sendpost.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class TopicGroup {
    @SerializedName("topic_group_name")
    public String topicGroupName;
    @SerializedName("topics")
    public ArrayList<TopicItem> topics;
}
