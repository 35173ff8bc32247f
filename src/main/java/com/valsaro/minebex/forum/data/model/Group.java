/*
 * Full description of a forum group as sent by the server: identity, counts, the joined state,
 * posting options and artwork.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Group extends BridgeBaseModel {

    /**
     * The id is an int here, while ForumRecommendGroupItem keeps group_id as a String, so convert
     * when moving between the two.
     */
    @SerializedName("group_id")
    public int mGroupId;

    @SerializedName("img")
    @Expose
    public String mGroupIcon;

    @SerializedName("name")
    public String mGroupName;

    @SerializedName("slogan")
    public String mSlogan;

    /**
     * Counts are kept as strings and shown as sent, so no arithmetic is done on them.
     */
    @SerializedName("post_count")
    public String mPostcount;

    @SerializedName("member_count")
    public String mMembercount;

    /**
     * With an Expose-only Gson instance, just the icon, joined state and member description are
     * kept.
     */
    @SerializedName("joined")
    @Expose
    public int mJoined;

    @SerializedName("member_count_desc")
    @Expose
    public String mMemberCountDesc;

    @SerializedName("publish_tag_type")
    public int mPublishTagType;

    @SerializedName("target_url")
    public String mTargetUrl;

    @SerializedName("can_publish_recipe")
    public int mCanPublishRecipe;

    @SerializedName("background_img")
    public String mBackgroudImg;

}
