/*
 * Decodes one recommended group entry, with an id, a name and an int type, as listed in
 * RecommendGroupData.mRecommendGroup.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

public class RecommendGroup extends ForumBaseModel {
    @SerializedName("group_id")
    public int mGroupId;
    @SerializedName("name")
    public String mGroupName;
    @SerializedName("type")
    public int mType;

}
