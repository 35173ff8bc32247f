/*
 * Gson-mapped page of ranked users with a separate tag list. getList hands only the users to the
 * typed PageModel paging base, so the tags are not part of the paged items.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class C2CRankList extends PageModel<C2CRankList.UserItem> {

    @Expose
    @SerializedName("users")
    public List<UserItem> mUserItem;

    @Expose
    @SerializedName("tags")
    public List<TagItem> mTags;

    @Override
    public List<UserItem> getList() {
        return mUserItem;
    }

    /**
     * A tag with an id, a display name and an int sort value; getTagName returns the name field as
     * it is.
     */
    public static class TagItem extends MineBexBaseModel {

        @Expose
        @SerializedName("tag_id")
        public int mTagId;

        @Expose
        @SerializedName("tag_name")
        public String mTagName;

        public String getTagName() {
            return mTagName;
        }

        @Expose
        @SerializedName("tag_sort")
        public int mTagSort;

    }

    /**
     * One ranked user. The uid and rank are ints, the verification fields give the identity shown
     * next to the user, and is_followed is kept as an int flag that is read through isFollowed.
     */
    public static class UserItem extends MineBexBaseModel {

        @Expose
        @SerializedName("uid")
        public int mUid;

        @Expose
        @SerializedName("rank")
        public int mRank;

        @Expose
        @SerializedName("nick")
        public String mNick;

        @Expose
        @SerializedName("avatar")
        public String mAvatar;

        @Expose
        @SerializedName("user_type")
        public String mUserType;

        @Expose
        @SerializedName("is_followed")
        public int mIsFollowed;

        @Expose
        @SerializedName("recommend_text")
        public String mRecommendText;

        @Expose
        @SerializedName("verification_type")
        public int mVerificationType;//标签外显示用户的身份（V)

        @Expose
        @SerializedName("verification_text")
        public String mVerificationText; // 用户认证描述

        @Expose
        @SerializedName("mall_text")
        public String mMallText;

        /**
         * Any non-zero value counts as followed: 1 or 2 give true, and only 0 gives false.
         */
        public boolean isFollowed() {
            return mIsFollowed != 0;
        }

    }

}
