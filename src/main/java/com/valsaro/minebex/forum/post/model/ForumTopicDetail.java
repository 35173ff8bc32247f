/*
 * Gson model of a topic detail page: the topic itself, its tab list, a nested ForumZealousMoms
 * block and a ranking URL.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.post.request.ForumTopicTabItem;
import com.valsaro.minebex.forum.topic.model.ForumTopic;

import java.util.List;

public class ForumTopicDetail extends BaseModel {

    @SerializedName("topic")
    public ForumTopic mTopicDetail;

    @SerializedName("topic_tabs")
    public List<ForumTopicTabItem> mTabs;

    /**
     * Gson matches the key "zelous_mom" literally, so its spelling must stay exactly as the
     * payload sends it.
     */
    @SerializedName("zelous_mom")
    public ForumZealousMoms mMomData;

    @SerializedName("ranking_list_url")
    public String mRankingUrl;
}
