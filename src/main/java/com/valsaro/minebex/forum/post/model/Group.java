/*
 * Decodes a forum group's fields, reading the same keys as GroupModel but without its constants.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

public class Group extends ForumBaseModel {
    @SerializedName("group_id")
    public int mGroupId;
    @SerializedName("name")
    public String mGroupName;
    @Expose
    @SerializedName("img")
    public String mGroupIcon;
    @SerializedName("background_img")
    public String mBackgroudImg;
    @SerializedName("slogan")
    public String mSlogan;
    /**
     * Member and post counts are kept as strings, not ints.
     */
    @SerializedName("member_count")
    public String mMembercount;
    @SerializedName("post_count")
    public String mPostcount;
    @Expose
    @SerializedName("member_count_desc")
    public String mMemberCountDesc;
    @SerializedName("target_url")
    public String mTargetUrl;
    @Expose
    @SerializedName("joined")
    public int mJoined;
    @SerializedName("publish_tag_type")
    public int mPublishTagType;
    @SerializedName("can_publish_recipe")
    public int mCanPublishRecipe;


}
