/*
 * Decodes one forum post: its type codes, text, images, counters, flags, author, poll, pins and
 * video cover. It reports its post id to the analytics contract under "post_id". Counters arrive
 * as strings, with comments and likes also sent as ints. The int flags stay 0 when their key is
 * missing.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

import java.util.List;

public class PostModel extends ForumBaseModel {
    public static final int TYPE_IMG = 1;// 图文、链接、视频等通用
    public static final int TYPE_AUDIO = 2;// 音视频帖
    public static final int TYPE_POST = 3;
    /**
     * Shares the value 3 with TYPE_POST, so a check against either constant matches the same
     * posts.
     */
    public static final int TYPE_ACTIVITY = 3;
    public static final int TYPE_YUER_ANSWER = 4;
    public static final int TYPE_CONTENT_GROUP_UP = 20; //内容圈文视频类型
    public static final int TYPE_CONTENT_GROUP_POST = 21; //内容圈帖子类型
    public static final int TYPE_CONTENT_GROUP_YUER_ANSWER_POST = 22; //内容圈问答帖
    public static final int TYPE_CONTENT_GROUP_VIDEO = 23; //内容圈视频

    @SerializedName("post_id")
    public String mPostId;
    /**
     * Holds one of the TYPE_ constants, and a missing key leaves 0, which none of them uses.
     */
    @SerializedName("type")
    public int mType;
    @Expose
    @SerializedName("content_type")
    public int mContentType;//认领资格判断: 0图文; 1视频;  3问吧盖楼帖; 4萌萌问
    @SerializedName("subject")
    public String mSubject;
    @SerializedName("target_url")
    public String mTargetUrl;
    @SerializedName("img")
    public String mImg;
    /**
     * Multiple image URLs, kept alongside the single img string.
     */
    @SerializedName("imgs")
    public List<String> mImgs;
    @SerializedName("content")
    public String mContent;
    @SerializedName("comment_count")
    public String mCommentCount;
    /**
     * Integer twin of comment_count, decoded from its own key rather than parsed from the string.
     */
    @SerializedName("comment_count_int")
    public int mCommentCountInt;//评论数(前端用, 不参与排序)
    @SerializedName("like_count")
    public String mLikeCount;
    @SerializedName("like_count_int")
    public int mLikeCountInt; //点赞数(前端用, 不参与排序)
    @SerializedName("read_count")
    public String mReadCount;
    @SerializedName("share_count")
    public String mShareCount;
    @SerializedName("update_at")
    public String mUpdateAt;
    @SerializedName("liked")
    public int mLiked;
    @SerializedName("favorited")
    public int mFavorited;
    @SerializedName("user")
    public UserModel mUser;
    @SerializedName("h5")
    public String mHtml;
    @SerializedName("poll")
    public Poll mPoll;
    @SerializedName("pins")
    public List<Pins> mPins;
    @SerializedName("right_pins")
    public List<Pins> mRightPins;
    @SerializedName("activity_id")
    public String mActivityId;
    @SerializedName("member_count")
    public String mMemberCount;
    @SerializedName("summary")
    public String mSummary;
    @SerializedName("video")
    public PostVideo mVideo;
    @SerializedName("is_question_post")
    public int mIsQuestionPost;// 1: 问吧大家盖楼的内容是问题补充
    @SerializedName("is_rewarded")
    public int mIsRewarded; // 1: 被点赞
    /**
     * A missing key leaves 0, the text layout.
     */
    @SerializedName("display_type")
    public int mDisplayType; //0: text; 1:left img; 2:right img; 3:three img; 4:big img;

    /**
     * Only the cover image URL is decoded from the video object.
     */
    public static class PostVideo{
        @SerializedName("img_url")
        public String imgUrl;
    }

    @Override
    public String analyseId() {
        // Returned unchanged, so it is null when the response had no post_id.
        return mPostId;
    }

    @Override
    public String analyseIdName() {
        return "post_id";
    }
    
    public String getPostTypeForAnalyse(){
        return null;
    }
}
