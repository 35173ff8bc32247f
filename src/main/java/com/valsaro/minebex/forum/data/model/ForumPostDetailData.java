/*
 * Maps the post detail response: the viewer's owner and vice-owner flags, the poster, the post,
 * its poll, header, group, activity, recipe, recommended recipes and the menu permissions for the
 * post. The nested types give the header, activity, recommended recipe and permission their own
 * fields. RecommentRecipe overrides analyseId and analyseIdName so that its post id is reported
 * under the key name "post_id".
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

import java.util.List;

/**
 * 帖子详情返回数据
 */
public class ForumPostDetailData extends ForumBaseModel {
    @SerializedName("target_url")
    public String mTargetUrl;

    /**
     * Raw ints from is_post_owner, is_group_owner and is_group_vice_owner; no method here turns
     * them into booleans, so readers compare the values themselves.
     */
    @SerializedName("is_post_owner")
    public int mIsPostOwner;

    @SerializedName("is_group_owner")
    public int mIsGroupOwner;

    @SerializedName("is_group_vice_owner")
    public int mIsGroupViceOwner;

    @SerializedName("user")
    public ForumPostUserInfo mUser;

    @SerializedName("post")
    public Post mPost;

    @SerializedName("poll")
    public PostPoll mPoll;

    @SerializedName("post_header")
    public PostHeader mPostHeader;

    @SerializedName("group")
    public Group mGroup;

    @SerializedName("activity")
    public ActivityData mActivityData;

    @SerializedName("recipe")
    public Recipe mRecipe;

    @SerializedName("recommend_recipes")
    public List<RecommentRecipe> mRecommentRecipes;
    @SerializedName("post_permissions")
    public List<Permission> mPermissionList;

    public static class PostHeader {
        @SerializedName("title")
        public String title;
        @SerializedName("target_url")
        public String targetUrl;
        @SerializedName("summary")
        public String summary;
    }

    public static class ActivityData extends BridgeBaseModel {
        @SerializedName("activity_id")
        public int mActivityId;
        @SerializedName("title")
        public String mActivityTitle;
        /**
         * Post id is an int here, while RecommentRecipe keeps its own as a string.
         */
        @SerializedName("post_id")
        public int mPostId;
        @SerializedName("partake_count_desc")
        public String mPartakeCountDesc;
        @SerializedName("partake_count")
        public String mPartakeCount;
        @SerializedName("target_url")
        public String mTargetUrl;
    }

    public static class RecommentRecipe extends BridgeBaseModel {
        @SerializedName("post_id")
        public String mPostId;
        @SerializedName("subject")
        public String mSubject;
        @SerializedName("type")
        public int mType;
        @SerializedName("img")
        public String mImg;
        /**
         * Reuses the age type nested in Recipe.
         */
        @SerializedName("age")
        public Recipe.RecipeAge mAge;

        @Override
        public String analyseId() {
            return mPostId;
        }

        @Override
        public String analyseIdName() {
            return "post_id";
        }
    }

    /**
     * One menu entry of the post's permission list; INVALUABLE and VALUABLE name the two values of
     * mValue that isValuable tells apart.
     */
    public static class Permission extends BridgeBaseModel {
        public static final int INVALUABLE = 0;
        public static final int VALUABLE = 1;

        @SerializedName("menu_id")
        public String mId;
        @SerializedName("value")
        public int mValue;
        @SerializedName("text")
        public String mText;

        /**
         * True only when value is 1; 0, an absent key and any other number all give false.
         */
        public boolean isValuable(){
            return mValue == VALUABLE;
        }
    }
}
