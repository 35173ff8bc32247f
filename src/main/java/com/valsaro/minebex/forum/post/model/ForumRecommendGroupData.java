/*
 * Holds the recommended, recently visited and joined groups from one response. getList returns
 * only the recommended list, so the other two must be read directly from their fields.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.List;

public class ForumRecommendGroupData extends PageModel<ForumRecommendGroupItem> {

    @SerializedName("recommend_groups")
    public List<ForumRecommendGroupItem> mRecommendGroups;

    @SerializedName("visited_groups")
    public List<ForumRecommendGroupItem> mRecentGroups;

    @SerializedName("my_groups")
    public List<ForumRecommendGroupItem> mJoinedGroups;

    @Override
    public List<ForumRecommendGroupItem> getList() {
        return mRecommendGroups;
    }
}
