/*
 * One group entry in the group listings, with name, id, avatar, a new marker and a few posts to
 * slide through.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 热门组部落列表数据
 */
public class ForumRecommendGroupItem extends BridgeBaseModel {

    /**
     * The value of mIsNew that marks a group as new; no other value is named here.
     */
    public static final int IS_NEW = 1;

    @Expose
    @SerializedName("name")
    public String mGroupName;

    @Expose
    @SerializedName("group_id")
    public String mGroupId;

    @Expose
    @SerializedName("img")
    public String mGroupAvatar;

    @SerializedName("is_new")
    public int mIsNew;

    @SerializedName("post_count_new")
    public String mNewPostCount;

    @SerializedName("slide_posts")
    public List<ForumPostData> mPosts;

}
