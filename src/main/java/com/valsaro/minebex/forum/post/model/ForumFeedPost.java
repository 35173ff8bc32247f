/*
 * Holds one forum feed post as Gson reads it from JSON: author, ids, text, images, pins, a content
 * type code, recommendation data and counts. Most counts come both as display text and as a raw
 * value. Fields marked @Expose are the only ones Gson keeps when it is built to require @Expose;
 * under that setting mListAds and mAnswerCount are skipped. For analytics, the post id is reported
 * under the name "ids", and no recommendation id is given.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.forum.data.model.ForumPostData;

import java.util.List;

public class ForumFeedPost extends BaseAnalyseModel {

    /**
     * These are the values compared against mContentType. They are not in numeric order: the
     * recommended topic is 2 and the promotion is 3.
     */
    public static final int TYPE_CONTENT_BB_POST = 1;
    public static final int TYPE_CONTENT_BB_PROMOTION = 3;
    public static final int TYPE_CONTENT_BB_STICK_POST = 4;
    public static final int TYPE_CONTENT_BB_RECOMMEND_TOPIC = 2;
    public static final int TYPE_CONTENT_BB_QUESTION = 5;//问题
    public static final int NO_RECOMMEND = -1;


    @Expose
    @SerializedName("user")
    public ForumPostData.User mUser;

    @Expose
    @SerializedName("post_id")
    public String mPostId;

    @Expose
    @SerializedName("update_at")
    public String mTimeStatus;

    @Expose
    @SerializedName("subject")
    public String mSubject;

    @Expose
    @SerializedName("summary")
    public String mSummary;

    @Expose
    @SerializedName("imgs")
    public List<String> mImgList;

    /**
     * The raw like count arrives as a String, while the raw comment count, mCommentCountInt, is an
     * int.
     */
    @Expose
    @SerializedName("like_count_int")
    public String mLikeCountInt;

    @Expose
    //like数量文案
    @SerializedName("like_count")
    public String mLikeCount;

    @Expose
    //评论数量文案
    @SerializedName("comment_count")
    public String mCommentCount;

    @Expose
    //评论数量
    @SerializedName("comment_count_int")
    public int mCommentCountInt;


    @Expose
    //Pins列表
    @SerializedName("pins")
    public List<Pins> mPins;

    @Expose
    //帖子类型标示
    @SerializedName("content_type")
    public int mContentType;

    @Expose
    @SerializedName("target_url")
    public String mTargetUrl;

    /**
     * Starts at NO_RECOMMEND (-1). The class has a no-arg constructor, so Gson keeps this
     * initializer when "position" is missing from the JSON, and -1 then means no position was
     * sent.
     */
    @Expose
    @SerializedName("position")
    public int mRecommendPosition = NO_RECOMMEND;

    @Expose
    @SerializedName("read_count_int")
    public String mReadCountInt;

    @Expose
    @SerializedName("groups")
    public List<ForumPostData.Group> mRecommendGroups;

    @Expose
    @SerializedName("deadline")
    public String mDeadline;

    @Expose
    @SerializedName("read_count")
    public String mReadCount;

    public List<Ads> mListAds;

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

    @SerializedName("answer_count_text")
    public String mAnswerCount;

    @Expose
    @SerializedName("partake_cnt")
    public String mPartakeCount;

    /**
     * Maps avatar, nick and baby_life_cycle. Note that mUser above is typed as ForumPostData.User,
     * not as this nested class.
     */
    public static class User extends BaseModel {
        @Expose
        @SerializedName("avatar")
        public String mAvatar;

        @Expose
        @SerializedName("nick")
        public String mNickName;

        @Expose
        @SerializedName("baby_life_cycle")
        public String mBabyTime;

    }
}
