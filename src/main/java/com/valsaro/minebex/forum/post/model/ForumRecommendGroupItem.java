/*
 * Gson model of one group suggestion: id and name as text, an avatar URL, a few slide posts, a
 * new-post count kept as text, and an int newness flag.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class ForumRecommendGroupItem extends BaseModel {

    /**
     * mIsNew reads 0 when is_new is missing, which differs from this value of 1.
     */
    public static final int IS_NEW = 1;

    @Expose
    @SerializedName("group_id")
    public String mGroupId;

    @Expose
    @SerializedName("name")
    public String mGroupName;

    @Expose
    @SerializedName("img")
    public String mGroupAvatar;

    @SerializedName("slide_posts")
    public List<ForumPostData> mPosts;

    @SerializedName("post_count_new")
    public String mNewPostCount;

    @SerializedName("is_new")
    public int mIsNew;
}
