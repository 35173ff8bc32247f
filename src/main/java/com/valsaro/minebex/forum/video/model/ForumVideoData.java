package com.valsaro.minebex.forum.video.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.data.model.ForumCommonUser;

/**
 * Video post entry in the "video_posts" list. Like state comes as an int flag, and like counts
 * come both as display text and as a number.
 */
public class ForumVideoData extends BridgeBaseModel{
    public static final int TYPE_HAS_PRAISE = 1;


    @Expose
    @SerializedName("video")
    public ForumVideoDetail mVideo;

    @Expose
    @SerializedName("post_id")
    public String mPostId;
    @Expose
    @SerializedName("target_url")
    public String mTargetUrl;
    @Expose
    @SerializedName("read_count")
    public String mReadCountStr;
    @Expose
    @SerializedName("like_count")
    public String mLikeCountStr;
    @Expose
    @SerializedName("like_cnt")
    public int mLikeCnt;
    @Expose
    @SerializedName("is_like")
    public int isLike;
    @Expose
    @SerializedName("user")
    public ForumCommonUser mUser;
    @Expose
    @SerializedName("subject")
    public String mSubject;

    //用于监听视频播放完成
    public boolean isPlayCompleted;

    /**
     * Only the value 1 counts as liked. Zero, a missing field or any other value reads as not
     * liked.
     */
    public boolean isLiked(){
        return isLike == TYPE_HAS_PRAISE;
    }
}
