/*
 * Maps a forum main post's JSON into fields through Gson SerializedName keys. These cover content,
 * media, counters as text with some integer twins, like and favorite flags, the poll, the author
 * and the pin lists. analyseId and analyseIdName give analytics the post id under the key post_id,
 * while getPostTypeForAnalyse supplies no type.
 */
package com.valsaro.minebex.forum.presentation.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.data.model.Pins;
import com.valsaro.minebex.forum.data.model.Poll;

import java.util.List;

/**
 * 论坛主贴数据模型
 */
public class PostModel extends BridgeBaseModel {
    /**
     * TYPE_POST and TYPE_ACTIVITY share the value 3, so a comparison against either matches the
     * same posts.
     */
    public static final int TYPE_POST = 3;//小组贴
    public static final int TYPE_IMG = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_ACTIVITY = 3;//活动
    public static final int TYPE_YUER_ANSWER = 4;//育儿者说

    /**
     * Values from 20 to 23 mark content-group post kinds.
     */
    public static final int TYPE_CONTENT_GROUP_UP = 20;//内容小组上贴
    public static final int TYPE_CONTENT_GROUP_POST =21;//内容小组普通贴
    public static final int TYPE_CONTENT_GROUP_YUER_ANSWER_POST=22;//内容小组育儿者说
    public static final int TYPE_CONTENT_GROUP_VIDEO=23;//内容小组小视频

    @SerializedName("post_id")
    public String mPostId;
    @SerializedName("subject")
    public String mSubject;
    @SerializedName("img")
    public String mImg;
    @SerializedName("imgs")
    public List<String> mImgs;
    @SerializedName("video")
    public Video mVideo;
    @SerializedName("summary")
    public String mSummary;
    @SerializedName("content")
    public String mContent;
    @SerializedName("read_count")
    public String mReadCount;
    @SerializedName("comment_count")
    public String mCommentCount;
    @SerializedName("share_count")
    public String mShareCount;
    @SerializedName("member_count")
    public String mMemberCount;
    @SerializedName("type")
    public int mType;
    @Expose
    @SerializedName("content_type")
    public int mContentType;
    @SerializedName("like_count")
    public String mLikeCount;
    @SerializedName("like_count_int")
    public int mLikeCountInt;
    @SerializedName("comment_count_int")
    public int mCommentCountInt;
    @SerializedName("h5")
    public String mHtml;
    @SerializedName("update_at")
    public String mUpdateAt;
    @SerializedName("liked")
    public int mLiked;
    @SerializedName("favorited")
    public int mFavorited;
    @SerializedName("target_url")
    public String mTargetUrl;
    //pk投票
    @SerializedName("poll")
    public Poll mPoll;
    @SerializedName("activity_id")
    public String mActivityId;
    //user
    @SerializedName("user")
    public UserModel mUser;
    //展示类型
    @SerializedName("display_type")
    public int mDisplayType;

    // 是否是知识贴
    @SerializedName("is_question_post")
    public int mIsQuestionPost;

    //是否已领取奖励
    @SerializedName("is_rewarded")
    public int mIsRewarded;

    //贴纸
    @SerializedName("pins")
    public List<Pins> mPins;

    //贴纸(右边变种)
    @SerializedName("right_pins")
    public List<Pins> mRightPins;

    public static class Video {
        @SerializedName("img_url")
        public String imgUrl;
    }

    /**
     * Overrides the base analytics hooks so that events about this model carry mPostId under the
     * name post_id.
     */
    @Override
    public String analyseId() {
        return mPostId;
    }

    @Override
    public String analyseIdName() {
        return "post_id";
    }

    public String getPostTypeForAnalyse() {
        // Returns null, so no post type is supplied for analytics.
        return null;
    }
}
