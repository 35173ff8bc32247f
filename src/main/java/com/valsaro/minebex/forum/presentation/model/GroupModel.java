/*
 * Maps a forum group's JSON into fields through Gson SerializedName keys. These cover the group's
 * identity, name and icon, slogan, member and post counts as text, background, joined flag, target
 * page and publishing options.
 */
package com.valsaro.minebex.forum.presentation.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupModel extends BridgeBaseModel {
    /**
     * Value of mJoined when the current user has joined; the TAG_TYPE constants below are named
     * for mPublishTagType values.
     */
    public static final int JOINED = 1;
    public static final int TAG_TYPE_NORMAL = 0;
    public static final int TAG_TYPE_NORMAL_AND_RECIPE = 1;
    public static final int TAG_TYPE_ANSWER = 2;


    @SerializedName("group_id")
    public int mGroupId;
    @SerializedName("name")
    public String mGroupName;
    @Expose
    @SerializedName("img")
    public String mGroupIcon;
    @SerializedName("slogan")
    public String mSlogan;
    @SerializedName("member_count")
    public String mMembercount;
    @SerializedName("post_count")
    public String mPostcount;
    //背景图片
    @SerializedName("background_img")
    public String mBackgroudImg;
    @Expose
    @SerializedName("joined")
    public int mJoined;
    //目标页面
    @SerializedName("target_url")
    public String mTargetUrl;
    //可否发布教育贴
    @SerializedName("can_publish_recipe")
    public int mCanPublishRecipe;
    //发布话题日记的类型
    @SerializedName("publish_tag_type")
    public int mPublishTagType;

    //成员数量描述如3420人
    @Expose
    @SerializedName("member_count_desc")
    public String mMemberCountDesc;
}
