/*
 * One row of the promotion list: a comment or post with its author, text, images, counts, like
 * status and optional voice clip, plus local playback fields that the adapter updates.
 */
package com.valsaro.minebex.forum.promotionpost.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.data.model.ForumCommonUser;

import java.util.List;

public class ForumPromotionItem extends BridgeBaseModel {

    /**
     * The only mLikedStatus value for which isLike returns true.
     */
    public static final int TYPE_HAS_PRAISE = 1;
    // 播放状态
    public static final int AUDIO_STATUS_STOP = 0;
    public static final int AUDIO_STATUS_PLAYING = 1;
    public static final int AUDIO_STATUS_PAUSE = 2;
    @SerializedName("comment_id")
    public String mCommentId;
    @SerializedName("created_at")
    public String mCreatedAt;
    @SerializedName("user")
    public ForumCommonUser mUser;
    @SerializedName("subject")
    public String mSubject;
    @SerializedName("content")
    public String mContent;
    @SerializedName("imgs")
    public List<String> mImgs;
    /**
     * Like and child counts arrive twice, as strings and as ints under separate keys.
     */
    @SerializedName("like_count")
    public String mLikeCountStr;
    @SerializedName("like_count_int")
    public int mLikeCountInt;
    @SerializedName("child_count")
    public String mChildCommentCountStr;
    @SerializedName("child_count_int")
    public int mChildCommentCountInt;
    @SerializedName("post_id")
    public String mPostId;//postID

    @SerializedName("liked")
    public int mLikedStatus;

    @SerializedName("audio")
    public String mAudioUrl;
    @SerializedName("audio_time")
    public int mAudioTime;
    public int mCountDownTime = mAudioTime;
    public int playStatus ;

    @SerializedName("img")
    public String mImg;

    /**
     * Returns true only for status 1. Zero or any other value gives false.
     */
    public boolean isLike() {
        return mLikedStatus == TYPE_HAS_PRAISE;
    }
}
