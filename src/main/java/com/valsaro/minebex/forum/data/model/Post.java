/*
 * One forum post as sent by the server: ids, author, badges, text, media, counters, the current
 * user's liked and favorited state, share data and an attached vote. isFavorited is its only
 * logic.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Post extends BridgeBaseModel {

    @SerializedName("post_id")
    public String mPostId;

    @SerializedName("op_uid")
    public String mOpUid;

    @SerializedName("user")
    public ForumPostUserInfo mUser;

    /**
     * Each entry can be asked for its icon through Pins.getDrawableRes.
     */
    @SerializedName("pins")
    public List<Pins> mPins;

    @SerializedName("type")
    public String mType;

    @SerializedName("content")
    public String mContent;

    @SerializedName("summary")
    public String mSummary;

    @SerializedName("img")
    public String mImg;

    /**
     * Comment and like counts come both as display strings and as ints; use the int forms for
     * arithmetic.
     */
    @SerializedName("comment_count")
    public String mCommentcount;

    @SerializedName("comment_count_int")
    public int mCommentcountInt;

    @SerializedName("like_count_int")
    public int mLikecountInt;

    @SerializedName("member_count")
    public String mMembercount;

    @SerializedName("share_count")
    public String mSharecount;

    @SerializedName("update_at")
    public String mUpdateAt;

    @SerializedName("target_url")
    public String mTargetUrl;

    @SerializedName("display_type")
    public int mDisplayType;

    @SerializedName("subject")
    public String mSubject;

    @SerializedName("like_count")
    public String mLikecount;

    @SerializedName("activity_id")
    public String mActivityId;

    @SerializedName("h5")
    public String mHtml;

    @SerializedName("video")
    public PostVideo mVideo;

    @SerializedName("imgs")
    public List<String> mImgs;

    /**
     * Liked, favorited and question markers are ints from the server; only mFavorited has a
     * helper.
     */
    @SerializedName("liked")
    public int mLiked;

    @SerializedName("is_question_post")
    public int mIsQuestionPost;

    @SerializedName("favorited")
    public int mFavorited;

    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("can_edit")
    public int canEdit;

    @SerializedName("poll")
    public Poll mPoll;

    /**
     * 是否已经收藏
     */
    public boolean isFavorited() {
        // True only when the server sent 1; a missing field stays 0 and reads as not favorited.
        return mFavorited == TYPE_IS_FAVORITED;
    }

    public static final int TYPE_IS_FAVORITED = 1;

    /**
     * No fields are declared, so Gson fills nothing from the video object beyond noting its
     * presence.
     */
    public static class PostVideo {


    }

    @SerializedName("is_rewarded")
    public int mIsRewarded;
}
