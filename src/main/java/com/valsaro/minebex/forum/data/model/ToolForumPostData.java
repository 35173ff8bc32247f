/*
 * Models one forum feed entry as Gson reads it, with post content, images, counts, status and a
 * target url, an optional list of recommended groups, and nested Group and User types for the
 * group and the author. Two sets of type constants are kept, and they share numbers such as 3, so
 * a value means something only against the field it is compared with. The post id also serves as
 * the analyse id under the name "ids".
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ToolForumPostData extends MineBexBaseModel{
    /**
     * Sentinel for mRecommendPosition: -1 marks an entry with no recommendation position.
     */
    public static final int NO_RECOMMEND = -1;

    public static final int TYPE_CONTENT_TXT = 1;
    public static final int TYPE_CONTENT_MIX = 2;
    public static final int TYPE_CONTENT_PIC = 3;
    public static final int TYPE_CONTENT_RECOMMEND = 4;
    public static final int TYPE_CONTENT_RECOMMEND_GROUP = 5;
    public static final int TYPE_CONTENT_ACTIVITY = 6;//帖子话题为活动抽奖

    public static final int TYPE_HOT_ACTIVITY = 3;//3为活动抽奖
    public static final int TYPE_RECOMMEND_GROUP = 1;//1为推荐话题
    public static final int TYPE_RECOMMEND_KNOWLEDGE = 11;//百科推荐

    public int mPosition;

    @Expose
    @SerializedName("post_id")
    public String mPostId;
    @Expose
    @SerializedName("subject")
    public String mSubject;
    @Expose
    @SerializedName("summary")
    public String mSummary;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("imgs")
    public List<String> mImgList;
    @Expose
    @SerializedName("user")
    public User mUser;
    @Expose
    @SerializedName("group")
    public Group mGroup;//发布帖子的用户时才有这个字段
    @Expose
    @SerializedName("groups")
    public List<Group> mRecommendGroups;
    /**
     * Starts at NO_RECOMMEND. If the JSON has no position key and Gson builds the object through
     * its no-argument constructor, the -1 stays; an explicit 0 in the JSON overwrites it.
     */
    @Expose
    @SerializedName("position")
    public int mRecommendPosition = NO_RECOMMEND;
    @Expose
    @SerializedName("like_count")
    public String mLikeCount;
    @Expose
    @SerializedName("comment_count")
    public String mCommentCount;
    @Expose
    @SerializedName("partake_cnt")
    public String mPartakeCount;
    /**
     * Mapped from update_at and kept as the server's string; nothing here parses it into a time.
     */
    @Expose
    @SerializedName("update_at")
    public String mTimeStatus;
    @Expose
    @SerializedName("status")
    public int mStatus;
    @Expose
    @SerializedName("status_desc")
    public String mStatusDesc;
    @Expose
    @SerializedName("target_url")
    public String mTargetUrl;
    @Expose
    @SerializedName("content_type")
    public int mContentType;
    @Expose
    @SerializedName("deadline")
    public String mDeadline;
    @Expose
    @SerializedName("wiki_id")
    public String mWikiId;
    @Expose
    @SerializedName("recommend_group")
    public int isRecommendType;
    @Expose
    @SerializedName("type")
    public int mType;

    /**
     * Has no Gson annotations and nothing in this class fills it, so it is not part of the JSON
     * mapping when only exposed fields are used.
     */
    public List<Ads> mListAds;

    /**
     * Group summary nested in a post; its counts are kept as strings, exactly as sent.
     */
    public static class Group extends MineBexBaseModel{
        @Expose
        @SerializedName("group_id")
        public String mGroupId;
        @Expose
        @SerializedName("name")
        public String mGroupName;
        @Expose
        @SerializedName("member_count")
        public String mMemberCount;
        @Expose
        @SerializedName("member_count_desc")
        public String mGroupMCD;
        @Expose
        @SerializedName("post_count")
        public String mPostCount;
        @Expose
        @SerializedName("img")
        public String mGroupIcon;//发布帖子的用户时才有这个字段
        @Expose
        @SerializedName("joined")
        public int mJoined;
        @Expose
        @SerializedName("is_new")
        public int isNew;
    }

    /**
     * Minimal author record: only the nickname and avatar are read.
     */
    public static class User extends MineBexBaseModel{
        @Expose
        @SerializedName("nick")
        public String mNickName;
        @Expose
        @SerializedName("avatar")
        public String mAvatar;
    }

    /**
     * Returns the post id unchanged, so it is null when post_id is missing.
     */
    @Override
    public String analyseId() {
        return mPostId;
    }

    @Override
    public String analyseIdName() {
        return "ids";
    }
}
