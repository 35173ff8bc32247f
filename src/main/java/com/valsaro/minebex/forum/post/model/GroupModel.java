/*
 * Decodes a forum group, including its joined flag and the tag type used for posting in it. It
 * also has constants to compare those ints against.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

public class GroupModel extends ForumBaseModel {
    /**
     * Compared with mJoined, and any other value, including the 0 left by a missing key, fails a
     * check against JOINED.
     */
    public static final int JOINED = 1;

    // 帖吧发帖标签类型
    public static final int TAG_TYPE_NORMAL = 0;// 普通标签
    public static final int TAG_TYPE_NORMAL_AND_RECIPE = 1;//普通标签和"有没有吃过" 标签
    public static final int TAG_TYPE_ANSWER = 2; //萌问标签

    @SerializedName("group_id")
    public int mGroupId;
    @SerializedName("name")
    public String mGroupName;
    @Expose
    @SerializedName("joined")
    public int mJoined;
    @SerializedName("slogan")
    public String mSlogan;
    @SerializedName("member_count")
    public String mMembercount;
    @SerializedName("post_count")
    public String mPostcount;
    @Expose
    @SerializedName("member_count_desc")
    public String mMemberCountDesc;
    @Expose
    @SerializedName("img")
    public String mGroupIcon;
    @SerializedName("background_img")
    public String mBackgroudImg;
    @SerializedName("target_url")
    public String mTargetUrl;
    /**
     * Matched against the TAG_TYPE constants, and a missing key leaves 0, the same as
     * TAG_TYPE_NORMAL.
     */
    @SerializedName("publish_tag_type")
    public int mPublishTagType;
    @SerializedName("can_publish_recipe")
    public int mCanPublishRecipe;
}
