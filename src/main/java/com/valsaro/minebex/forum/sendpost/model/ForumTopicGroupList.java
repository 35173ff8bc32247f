/*
 * Gson model for the "topic_groups" array, where each TopicGroup holds a named list of TopicItem
 * entries.
 */
package com.valsaro.minebex.forum.sendpost.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.ArrayList;

public class ForumTopicGroupList extends BaseModel {
    @SerializedName("topic_groups")
    public ArrayList<TopicGroup> mForumTopicGroupList;
}
