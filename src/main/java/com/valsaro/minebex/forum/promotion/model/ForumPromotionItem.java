/*
 * Holds one entry of an activity's list, either a comment or a printed post, as parsed from JSON,
 * plus client-side fields for audio playback. Like counts and child counts arrive twice, as a
 * display string and as an int.
 */
package com.valsaro.minebex.forum.promotion.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.post.model.ForumCommonUser;

import java.util.List;

/**
 * 对应活动：（评论帖，印刷帖）
 */
public class ForumPromotionItem extends BaseModel {
    /**
     * The value of mLikedStatus that means liked. isLike compares against the literal 1 rather
     * than this constant.
     */
    public static final int TYPE_HAS_PRAISE = 1; // 1: 已赞；0：未赞
    /**
     * The AUDIO_STATUS values are the states kept in playStatus.
     */
    public static final int AUDIO_STATUS_STOP = 0; // 音频状态：停止
    public static final int AUDIO_STATUS_PLAYING = 1; // 音频状态：播放中
    public static final int AUDIO_STATUS_PAUSE = 2; // 音频状态：暂停

    @SerializedName("comment_id")
    public String mCommentId;

    @SerializedName("post_id")
    public String mPostId;

    @SerializedName("subject")
    public String mSubject;

    @SerializedName("content")
    public String mContent;

    @SerializedName("imgs")
    public List<String> mImgs;

    @SerializedName("img")
    public String mImg;

    @SerializedName("audio")
    public String mAudioUrl;

    @SerializedName("audio_time")
    public int mAudioTime;

    @SerializedName("liked")
    public int mLikedStatus;

    @SerializedName("user")
    public ForumCommonUser mUser;

    @SerializedName("like_count")
    public String mLikeCountStr;

    @SerializedName("like_count_int")
    public int mLikeCountInt;

    // 该post的子评论数
    @SerializedName("child_count")
    public String mChildCommentCountStr;

    @SerializedName("child_count_int")
    public int mChildCommentCountInt;

    @SerializedName("created_at")
    public String mCreatedAt;

    /**
     * Has no SerializedName annotation and starts at 0, which is AUDIO_STATUS_STOP.
     */
    public int playStatus;

    public int mCountDownTime = mAudioTime;

    /**
     * True only when mLikedStatus is exactly 1; 0 and any other value read as not liked.
     */
    public boolean isLike() {
        return mLikedStatus == 1;
    }
}
