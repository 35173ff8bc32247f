/*
 * Page model for the topic list response. Topics come from the topics key, and getList replaces a
 * missing list with an empty one, so callers can test for emptiness without a null check.
 */
package com.valsaro.minebex.forum.topic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

public class ForumTopicListResult extends PageModel<ForumTopic> {

    @SerializedName("topics")
    public List<ForumTopic> topics;

    /**
     * ForumEmptyStates reads this value to pick the empty state; type 1 is the prompt to write a
     * post.
     */
    @Expose
    @SerializedName("empty_type")
    public int mEmptyType = 1;

    @Override
    public List<ForumTopic> getList() {
        if (topics == null) {
            topics = new ArrayList<>(0);
        }
        return topics;
    }
}
