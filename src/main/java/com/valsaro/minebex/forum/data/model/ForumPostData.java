/*
 * Maps one entry of the forum home feed, the element type that ForumHomeReqResult.getList returns,
 * with text, author, group, counts, images, poll, pins, video and link fields filled by Gson. The
 * TYPE_ constants are plain int codes declared beside mContentType and mType; no method here
 * compares against them. For BridgeIdAnalyse it reports the post id string under the key name
 * "ids", with null as its recommendation id.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.ad.BridgeAds;
import com.minebex.android.bridge.analyse.BridgeIdAnalyse;
import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumPostData extends BridgeBaseModel implements BridgeIdAnalyse {

    /**
     * 文字
     */
    public static final int TYPE_CONTENT_TXT = 1;
    /**
     * 文字+图片
     */
    public static final int TYPE_CONTENT_MIX = 2;
    /**
     * 图文混排
     */
    public static final int TYPE_CONTENT_PIC = 3;
    /**
     * 推荐话题
     */
    public static final int TYPE_CONTENT_RECOMMEND = 4;
    /**
     * Together with the constants around it, the codes run from 1 to 11 without a gap.
     */
    public static final int TYPE_CONTENT_RECOMMEND_GROUP = 5;
    /**
     * 推荐竞赛活动
     */
    public static final int TYPE_HOT_ACTIVITY = 3;
    /**
     * 新竞赛活动贴
     */
    public static final int TYPE_CONTENT_ACTIVITY = 6;
    public static final int TYPE_CONTENT_YUER_ANSWER_TXT = 7;
    public static final int TYPE_CONTENT_YUER_ANSWER_MIX = 8;
    public static final int TYPE_CONTENT_YUER_ANSWER_NORMAL = 9;
    public static final int TYPE_CONTENT_VIDEO = 10;
    /**
     * 知识推荐
     */
    public static final int TYPE_RECOMMEND_KNOWLEDGE = 11;

    /**
     * The post id is a string here, unlike the int post ids of ForumLabelPostItem, and analyseId
     * returns it as is, null when absent.
     */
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
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("status_desc")
    public String mStatusDesc;

    /**
     * Participant count kept as the server's text rather than a number.
     */
    @Expose
    @SerializedName("partake_cnt")
    public String mPartakeCount;

    @Expose
    @SerializedName("target_url")
    public String mTargetUrl;

    @Expose
    @SerializedName("imgs")
    public List<String> mImgList;

    @Expose
    @SerializedName("user")
    public User mUser;

    @Expose
    @SerializedName("group")
    public Group mGroup;

    /**
     * True only when recommend_group is exactly 1; 0, any other number, and an absent key (which
     * leaves the int at 0) all give false.
     */
    public boolean isRecommendGroup() {
        return isRecommendGroupType == 1;
    }

    @Expose
    @SerializedName("recommend_group")
    public int isRecommendGroupType;

    /**
     * Groups listed by a recommended-group entry, kept apart from the single group in mGroup.
     */
    @Expose
    @SerializedName("groups")
    public List<Group> mRecommendGroups;

    /**
     * Filled from the update_at key, which differs from the field name.
     */
    @Expose
    @SerializedName("update_at")
    public String mTimeStatus;

    @Expose
    @SerializedName("deadline")
    public String mDeadline;

    /**
     * Read, like, comment and answer counts are all kept as text rather than parsed numbers.
     */
    @Expose
    @SerializedName("read_count")
    public String mReadCount;

    @Expose
    @SerializedName("like_count")
    public String mLikeCount;

    @Expose
    @SerializedName("comment_count")
    public String mCommentCount;
    @SerializedName("answer_count_text")
    public String mAnswerCount;

    @Expose
    @SerializedName("img")
    public String mImg;



    @Expose
    @SerializedName("content_type")
    public int mContentType;
    @Expose
    @SerializedName("type")
    public int mType;

    /**
     * Gson builds this class through its no-argument constructor, so when the JSON has no position
     * key the value stays -1, equal to NO_RECOMMEND.
     */
    @Expose
    @SerializedName("position")
    public int mRecommendPosition = -1; // 推荐位置
    public static final int NO_RECOMMEND = -1;

    public List<BridgeAds> mListAds;

    @Expose
    @SerializedName("wiki_id")
    public String mWikiId;
    @Expose
    @SerializedName("poll")
    public Poll mPoll;
    @SerializedName("pins")
    @Expose
    public List<Pins> mPins;

    @SerializedName("extra_info")
    public ExtraInfo mExtraInfo;

    @SerializedName("video")
    public Video mVideo;

    @Override
    public String analyseId() {
        return mPostId;
    }

    @Override
    public String analyseIdName() {
        return "ids";
    }

    @Override
    public String analyseRecomId() {
        return null;
    }

    /**
     * Author fields; mBabyTime is read from baby_life_cycle.
     */
    public static class User extends BridgeBaseModel {
        @Expose
        @SerializedName("nick")
        public String mNickName;

        @Expose
        @SerializedName("avatar")
        public String mAvatar;

        @Expose
        @SerializedName("baby_life_cycle")
        public String mBabyTime;

    }

    /**
     * Group summary; member and post counts stay text, while mJoined and isNew are raw ints copied
     * from joined and is_new.
     */
    public static class Group extends BridgeBaseModel {
        @Expose
        @SerializedName("name")
        public String mGroupName;

        @Expose
        @SerializedName("img")
        public String mGroupIcon;

        @Expose
        @SerializedName("group_id")
        public String mGroupId;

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
        @SerializedName("joined")
        public int mJoined;

        @Expose
        @SerializedName("is_new")
        public int isNew;
    }

    public static class ExtraInfo {
        @SerializedName("target_url")
        public String targetUrl;
        @SerializedName("title")
        public String title;
    }

    public static class Video {
        @SerializedName("duration")
        public String duration; // 耗时
        @SerializedName("img_url")
        public String imgUrl; // 对应的封面图
    }

}
