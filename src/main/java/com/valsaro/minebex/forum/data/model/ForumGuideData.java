/*
 * Gson model of the guide response: a list of recommended group sections, each a ForumGuideGroups.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumGuideData extends BridgeBaseModel{
    @SerializedName("recommend_groups")
    public List<ForumGuideGroups> mRecommendGroups;
}
