/*
 * Model of a forum group with two roles. Gson fills the server fields, while the static factories
 * build blank entries whose clientType marks them as a placeholder or function slot. clientType
 * has no SerializedName, so instances read from JSON keep 0 unless the JSON has a key named
 * clientType. isCanPublishPost turns the int publish flag into a boolean.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 * 小组数据模型
 */
public class ForumGroupData extends BridgeBaseModel {
    public static final int PLACEHOLDER_TYPE = 1;
    public static final int FUNCTION_TYPE = 2;

    //组名称
    @Expose
    @SerializedName("name")
    public String mGroupName;
    //小组副标题
    @Expose
    @SerializedName("sub_name")
    public String mSubName;
    //小组头像
    @Expose
    @SerializedName("img")
    public String mGroupAvatar;
    @Expose
    @SerializedName("post_count")
    public String mPostCount;

    @Expose
    @SerializedName(value = "member_count")
    public String mMemberCount;

    @Expose
    @SerializedName(value = "group_id")
    public String mGroupId;

    @Expose
    @SerializedName("can_publish_post")
    public int mCanPublish;

    @Expose
    @SerializedName("joined")
    public int mJoined;

    @Expose
    @SerializedName(value = "category_id")
    public int mCategoryId;


    public static final int GROUP_JOINED = 1;
    public static final int GROUP_UNJOIN = 0;
    public String mPlaceHoldName;
    public int clientType;

    public boolean isRecommandGroup;

    /**
     * Returns a group with no server data and clientType PLACEHOLDER_TYPE (1); mPlaceHoldName
     * stays null.
     */
    public static ForumGroupData generatePlaceHolder() {
        ForumGroupData forumGroupData = new ForumGroupData();
        forumGroupData.clientType = PLACEHOLDER_TYPE;
        return forumGroupData;
    }

    public static ForumGroupData generatePlaceHolder(String title) {
        ForumGroupData forumGroupData = new ForumGroupData();
        forumGroupData.clientType = PLACEHOLDER_TYPE;
        forumGroupData.mPlaceHoldName = title;
        return forumGroupData;
    }

    /**
     * Same as the untitled placeholder, but clientType is FUNCTION_TYPE (2).
     */
    public static ForumGroupData generateFunctionHolder() {
        ForumGroupData forumGroupData = new ForumGroupData();
        forumGroupData.clientType = FUNCTION_TYPE;
        return forumGroupData;
    }

    /**
     * True only when can_publish_post is 1.
     */
    public boolean isCanPublishPost() {
        return mCanPublish == 1;
    }
}
