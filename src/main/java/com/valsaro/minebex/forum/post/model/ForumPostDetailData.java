/*
 * Gson model of a post detail page: the post, its author, group, header, linked activity, recipe
 * and poll. It also holds owner flags as ints and a permission list. Each Permission reports
 * itself usable only when its value is 1.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class ForumPostDetailData extends BaseModel {

    @SerializedName("post")
    public Post mPost;

    @SerializedName("user")
    public ForumPostUserInfo mUser;

    @SerializedName("group")
    public GroupBrief mGroup;

    /**
     * The owner and vice-owner flags are ints rather than booleans, so callers compare them to
     * numbers; all three read 0 when missing.
     */
    @SerializedName("is_group_owner")
    public int mIsGroupOwner;

    @SerializedName("is_post_owner")
    public int mIsPostOwner;

    @SerializedName("is_group_vice_owner")
    public int mIsGroupViceOwner;

    @SerializedName("post_header")
    public PostHeader mPostHeader;

    @SerializedName("activity")
    public ActivityData mActivityData;

    @SerializedName("recipe")
    public Recipe mRecipe;

    @SerializedName("poll")
    public PostPoll mPoll;

    @SerializedName("target_url")
    public String mTargetUrl;

    @SerializedName("post_permissions")
    public List<Permission> mPermissionList;

    /**
     * An inner, non-static class, unlike PostHeader, that holds the group's name and numeric id.
     */
    public final class GroupBrief {
        @SerializedName("name")
        public String name;
        @SerializedName("group_id")
        public int groupId;
    }

    public static final class PostHeader {
        @SerializedName("title")
        public String title;

        @SerializedName("summary")
        public String summary;

        @SerializedName("target_url")
        public String targetUrl;
    }

    public static class Permission extends BaseModel {
        @SerializedName("menu_id")
        public String mId;
        @SerializedName("text")
        public String mText;
        @SerializedName("value")
        public int mValue;

        /**
         * True only for value 1; 0, 2 or a missing value all give false.
         */
        public boolean isValuable() {
            return mValue == 1;
        }
    }

    public static class ActivityData extends BaseModel {
        @SerializedName("title")
        public String mActivityTitle;

        @SerializedName("target_url")
        public String mTargetUrl;

        @SerializedName("post_id")
        public int mPostId;

        @SerializedName("activity_id")
        public int mActivityId;
    }
}
