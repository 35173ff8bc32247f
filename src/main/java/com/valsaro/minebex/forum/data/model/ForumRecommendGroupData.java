/*
 * Payload for the group listing page, holding joined, recently visited and recommended groups as
 * three separate lists.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.frame.model.BridgePageModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 热门组部落列表数据
 */
public class ForumRecommendGroupData extends BridgePageModel<ForumRecommendGroupItem> {
    @SerializedName("my_groups")
    public List<ForumRecommendGroupItem> mJoinedGroups;
    @SerializedName("visited_groups")
    public List<ForumRecommendGroupItem> mRecentGroups;
    @SerializedName("recommend_groups")
    public List<ForumRecommendGroupItem> mRecommendGroups;

    /**
     * Paging in the base model sees only the recommended groups, so joined and visited groups
     * never take part in page handling and may be null when absent.
     */
    @Override
    public List<ForumRecommendGroupItem> getList() {
        return mRecommendGroups;
    }
}
