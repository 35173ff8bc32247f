/*
 * Parses one page of topics. getList returns "topic_items" as is, possibly null, and the topic
 * list screen allows loading more only when mHasMore equals 1.
 */
package com.valsaro.minebex.family.home.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class TopicRecomListResult extends PagedModel implements ListModel<TopicItem> {

    @Expose
    @SerializedName("has_more")
    public int mHasMore;    //1:有更多

    @Expose
    @SerializedName("topic_items")
    public List<TopicItem> mTopicItems;

    @Override
    public List<TopicItem> getList() {
        return mTopicItems;
    }
}
