/*
 * Gson model for one moment in the home timeline stream: author, images, text, counters, video,
 * share and zan data, tags, related moments and a short comment preview. StreamItem holds up to
 * five of these, one per content kind, and uses render_type to pick one. Identity is the moment id
 * alone: equals compares it and analyseId reports it. Only some fields carry @Expose, which
 * changes parsing only under a Gson built to skip unannotated fields.
 */
package com.valsaro.minebex.c2c.home.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.Literal;
import com.valsaro.minebex.c2c.bean.RelatedMoment;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class NewTimeLineMoment extends MineBexBaseModel {

    @Expose
    @SerializedName("user_info")
    public UserInfoItem mUserInfo;

    @Expose
    @SerializedName("imgs")
    public List<ImgItem> mImgs;

    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;

    /**
     * String id read by equals and analyseId; StreamItem also reads it directly for every moment
     * render type.
     */
    @Expose
    @SerializedName("moment_id")
    public String mMomentId;

    @Expose
    @SerializedName("iid")
    public String mItemId;

    @Expose
    @SerializedName("literal_ats")
    public List<Literal> mLiteralAts;

    @Expose
    @SerializedName("content")
    public String mContent;

    /**
     * 分享信息
     */
    @SerializedName("share_info")
    public ShareInfo2 mShareInfo;

    /**
     * 点赞数量
     */
    @Expose
    @SerializedName("like_count")
    public int mLikeUsersCount;

    /**
     * 评论数量
     */
    @Expose
    @SerializedName("comment_count")
    public int mCommentCount;

    /**
     * 点赞状态，默认 -1
     */
    @Expose
    @SerializedName("is_liked")
    public int mIsLiked = -1;

    /**
     * 内容类型
     */
    @Expose
    @SerializedName("type")
    public int mType;

    /**
     * 视频url地址
     */
    @SerializedName("video_url")
    public String mVideoUrl;

    /**
     * Numeric outer_vid kept as an int, so an absent key reads as 0.
     */
    @SerializedName("outer_vid")
    public int mVideoId;

    @SerializedName("outer_vu")
    public String mVideoUid;

    /**
     * 帖子状态
     */
    @Expose
    @SerializedName("status")
    public String mStatus;

    /**
     * Nested counts from zan_info, kept apart from the like_count and is_liked fields above.
     */
    @SerializedName("zan_info")
    public ZanInfo mZanInfo;

    /**
     * Filled from display_region, not from a key named location.
     */
    @Expose
    @SerializedName("display_region")
    public String mLocation;

    /**
     * 发布时间的字符串，显示用
     */
    @Expose
    @SerializedName("show_gmt_create")
    public String mGmtCreate;

    /**
     * 是否可售
     */
    @SerializedName("is_buyable")
    public boolean mCanSale;
    /**
     * 销量
     */
    @Expose
    @SerializedName("sales")
    public String mSales = "0";

    /**
     * 是否置顶
     */
    @SerializedName("is_sticky")
    public boolean mIsTop;

    @SerializedName("moment_tags")
    public List<Tag> mMomentTags;


    @Expose
    @SerializedName("related_moments")
    public List<RelatedMoment> mRelatedMomentList;

    @Expose
    @SerializedName("literal_circles")
    public  List<Literal> mLiteralCircles;
    /*
        后端解析的视频地址
     */
    @SerializedName("parse_urls")
    public List<String> mUrls;


    // list评论的部分
    @SerializedName("comments")
    public List<ListComment> mComments;


    @SerializedName("article_title")
    public String mArticleTitle;


    @SerializedName("show_price")
    public String mShowPrice;


    @SerializedName("icon")
    public String mIcon;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("feed_uid")
    public String mUid;

    /**
     * Two moments are equal when they are the same class and TextUtils.equals finds their moment
     * ids equal. A subclass instance therefore never equals a plain NewTimeLineMoment, and two
     * null ids count as a match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Using getClass rather than instanceof keeps the check symmetric between this class and
        // any subclass.
        if (getClass() != obj.getClass()) {
            return false;
        }
        NewTimeLineMoment other = (NewTimeLineMoment) obj;
        return TextUtils.equals(this.mMomentId, other.mMomentId);
    }

    @Override
    public String analyseId() {
        // Returns the same key that equals compares, as is, so it may be null.
        return mMomentId;
    }




    /**
     * Three ints from zan_info, each 0 when its key is absent.
     */
    public static final class ZanInfo {
        @SerializedName("zan_users_count")
        public int zanUsersCount;
        @SerializedName("zan_self_count")
        public int zanSelfCount;
        @SerializedName("zan_limit")
        public int zanLimit;
    }

    /**
     * Share channel, link, icon, title and description strings from share_info, each null where
     * the JSON omits it.
     */
    public final static class ShareInfo2 {

        @SerializedName("share_channel")
        public String shareChannel;
        @SerializedName("share_link")
        public String shareLink;
        @SerializedName("share_icon")
        public String shareIcon;
        @SerializedName("share_title")
        public String shareTitle;
        @SerializedName("share_desc")
        public String shareDesc;

    }

    public static class Tag extends MineBexBaseModel {
        public int tid;

        public String tag_name;
    }
    /**
     * Comment preview entry, also matched by field name: the nicks list and the content text.
     */
    public static class ListComment extends MineBexBaseModel{
        public List<String> nicks;
        public String content;
    }//评论

}
