/*
 * A hot forum post shown on the tool home page, parsed by Gson, with nested User and Group types
 * for its author and its groups. mType chooses among a plain post, a recommended group and an
 * album, while mContentType chooses among text, mixed and picture layouts. The post id doubles as
 * the analyse id.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ToolForumPostData extends MineBexBaseModel {

    // 1 文字 2 文字图片是混合 3 图片
    public static final int TYPE_CONTENT_TXT = 1;
    public static final int TYPE_CONTENT_MIX = 2;
    public static final int TYPE_CONTENT_PIC = 3;
    //活动专用
    public static final int TYPE_HOT_ACTIVITY = 3;
    public static final int TYPE_RECOMMEND_GROUP = 1;

    //4:宝声推荐 5:推荐小组 6.活动帖子 10.知识合集 11.推荐知识,20.分享晒单，30.推荐音频
    public static final int TYPE_CONTENT_RECOMMEND = 4;
    public static final int TYPE_CONTENT_RECOMMEND_GROUP = 5;
    public static final int TYPE_CONTENT_ACTIVITY = 6;
    public static final int TYPE_RECOMMEND_KNOWLEDGE = 11;

    /**
     * This is the starting value of mRecommendPosition. Gson builds this class through its
     * no-argument constructor, so the initializer runs, and the field stays -1 when the JSON has
     * no position key.
     */
    public static final int NO_RECOMMEND = -1;
    //数据清洗
    public List<Ads> mListAds;
    public int mPosition;
    @Expose
    @SerializedName("post_id")
    public String mPostId;
    //0 是普通类型 1 推荐小组 3 专辑
    @Expose
    @SerializedName("type")
    public int mType;
    @Expose
    @SerializedName("subject")
    public String mSubject;
    @Expose
    @SerializedName("content_type")
    public int mContentType;
    //1代表是推荐, 0 代表是普通
    @Expose
    @SerializedName("recommend_group")
    public int isRecommendType;
    //首页推荐小组位置
    @Expose
    @SerializedName("position")
    public int mRecommendPosition = ToolForumPostData.NO_RECOMMEND;
    @Expose
    @SerializedName("summary")
    public String mSummary;
    @Expose
    @SerializedName("user")
    public User mUser;
    @Expose
    @SerializedName("wiki_id")
    public String mWikiId;
    @Expose
    @SerializedName("status")
    public int mStatus;
    @Expose
    @SerializedName("status_desc")
    public String mStatusDesc;
    @Expose
    @SerializedName("deadline")
    public String mDeadline;
    //评论数
    @Expose
    @SerializedName("comment_count")
    public String mCommentCount;
    //喜欢数量
    @Expose
    @SerializedName("like_count")
    public String mLikeCount;
    //参与数量
    @Expose
    @SerializedName("partake_cnt")
    public String mPartakeCount;
    @Expose
    @SerializedName("group")
    public Group mGroup;
    /**
     * The groups key fills this recommended groups list, which is separate from the single group
     * in mGroup.
     */
    @Expose
    @SerializedName("groups")
    public List<Group> mRecommendGroups;
    /**
     * The imgs key gives the image entries as plain strings.
     */
    @Expose
    @SerializedName("imgs")
    public List<String> mImgList;
    //时间状态字段
    @Expose
    @SerializedName("update_at")
    public String mTimeStatus;
    @Expose
    @SerializedName("img")
    public String mImg;
    //合集跳转url，重复说明
    @Expose
    @SerializedName("target_url")
    public String mTargetUrl;

    /**
     * The post id is sent under the name ids and is null when post_id is missing.
     */
    @Override
    public String analyseId() {
        return mPostId;
    }

    @Override
    public String analyseIdName() {
        return "ids";
    }

    /**
     * Author shown on a post, with a nickname and an avatar string.
     */
    public static class User extends MineBexBaseModel {
        @Expose
        @SerializedName("nick")
        public String mNickName;
        @Expose
        @SerializedName("avatar")
        public String mAvatar;
    }

    /**
     * Group card data; the counts are kept as display strings, while is_new and joined arrive as
     * integers.
     */
    public static class Group extends MineBexBaseModel {
        @Expose
        @SerializedName("group_id")
        public String mGroupId;
        @Expose
        @SerializedName("img")
        public String mGroupIcon;
        @Expose
        @SerializedName("name")
        public String mGroupName;
        @Expose
        @SerializedName("member_count")
        public String mMemberCount;
        @Expose
        @SerializedName("is_new")
        public int isNew;
        @Expose
        @SerializedName("post_count")
        public String mPostCount;
        @Expose
        @SerializedName("member_count_desc")
        public String mGroupMCD;
        @Expose
        @SerializedName("joined")
        public int mJoined;
    }

}
