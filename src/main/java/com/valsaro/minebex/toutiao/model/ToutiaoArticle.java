/*
 * Gson model of one feed item, parsed together with the authors, icons, videos, galleries and
 * subscription blocks it nests. The render_type value held in type selects how the item is shown
 * and also feeds analyseId and analyseTarget, so it must be final before those are read. Getters
 * return the raw parsed fields, except getNickName, which falls back to an empty string. The
 * analyse methods turn ids into strings for reporting and return null where there is nothing to
 * report.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ToutiaoArticle extends MineBexBaseModel {
    /**
     * Values that type (render_type) can hold; 2 and 7 have no constant here.
     */
    public static final int TYPE_ARTICLE_NORMAL = 0;
    public static final int TYPE_EVENT = 1;


    public static final int TYPE_ARTICLE_BIG_IMAGE = 3;
    public static final int TYPE_ARTICLE_IMAGES = 4;
    public static final int TYPE_ARTICLE_TEXTS = 5;
    public static final int TYPE_ARTICLE_SPECIAL = 6;
    public static final int TYPE_ARTICLE_VIDEO_TAB_PLAY = 8;
    public static final int TYPE_ARTICLE_VIDEO = 9;
    public static final int TYPE_ARTICLE_VIDEO_PLAY = 10;
    public static final int TYPE_ARTICLE_THREE_IMAGE = 11;
    public static final int TYPE_ARTICLE_ATLAS = 12;//图集
    public static final int TYPE_ARTICLE_RECOMMEND_SUBSRIBER = 13;//推荐订阅
    public static final int TYPE_ARTICLE_SIMPLE_SUBSRIBER = 14;//我的订阅

    @SerializedName("h5")
    public String mHtml;

    @SerializedName("article_id")
    @Expose
    private long mArticleId;

    @SerializedName("recom_id")
    @Expose
    public long mRecomId;

    @SerializedName("title")
    @Expose
    private String mTitle;

    @SerializedName("excerpt")
    @Expose
    public String mDesc;

    @SerializedName("img")
    @Expose
    private String mImg;

    @SerializedName("icons")
    @Expose
    public List<ToutiaoIcon> mIcons;

    @SerializedName("user")
    @Expose
    public ToutiaoAuthor mUser;

    @SerializedName("hot_read_img")
    @Expose
    public String hotImg;

    @SerializedName("target")
    @Expose
    private String mTarget;

    @SerializedName("published_at")
    @Expose
    public String mPublishedAt;

    @SerializedName("gmt_published")
    @Expose
    private String mPublishedTime;

    /**
     * Render kind matched against the TYPE_ constants; a missing key leaves 0, which equals
     * TYPE_ARTICLE_NORMAL.
     */
    @SerializedName("render_type")
    @Expose
    public int type;

    public void setType(int type) {
        this.type = type;
    }

    @SerializedName("video")
    @Expose
    public ToutiaoVideo mVideo;

    //图集消息，图集类型，图集有多张图，和一个概况
    @SerializedName("gallery")
    @Expose
    public ToutiaoAtlas mGallery;

    //推荐订阅消息，公众号订阅消息体
    @SerializedName("subscribe_info")
    @Expose
    public SubscribeInfoList subscribeArticles;

    /**
     * Counts arrive as strings, so any arithmetic on them needs parsing first.
     */
    @SerializedName("like_count")
    @Expose
    public String mLikeCount;

    @SerializedName("read_count")
    @Expose
    public String mReadCount;

    @SerializedName("img_count")
    @Expose
    public String mImgCount;

    @SerializedName("img_blocks")
    @Expose
    public List<ToutiaoBlock> mBlocks;

    @Expose
    @SerializedName("imgs")
    public List<String> imgs;

    @SerializedName("width")
    @Expose
    public int width;

    @SerializedName("height")
    @Expose
    public int height;

    @SerializedName("content")
    public String mContent;

    @SerializedName("item_track_data")
    public String mItemTrackData;

    /**
     * Has no serialization annotations; in the shown code it starts false and changes only through
     * setIsRecommendFirstVideo.
     */
    private boolean mIsFirstVideo = false; //推荐列表中且是第一个视频条目

    public long getArticleId() {
        return mArticleId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImg() {
        return mImg;
    }

    /**
     * Returns the author's nick, or an empty string instead of null when the item has no user
     * object.
     */
    public String getNickName() {
        if (mUser != null) {
            return mUser.mNickName;
        }
        return "";
    }

    public String getReadCount() {
        return mReadCount;
    }


    public String getTarget() {
        return mTarget;
    }

    public String getPublishedTime() {
        return mPublishedTime;
    }

    /**
     * Joins the article id and render type with a colon, so article 123 rendered as
     * TYPE_ARTICLE_VIDEO (9) yields "123:9"; the same article under another type gives a different
     * id.
     */
    @Override
    public String analyseId() {
        return String.valueOf(mArticleId) + ":" + String.valueOf(type);
    }

    @Override
    public String analyseIdName() {
        return "ids";
    }

    /**
     * A recom_id of 0, which is also what a missing key leaves, counts as absent and yields null;
     * 456 yields "456".
     */
    @Override
    public String analyseRecomId() {
        return mRecomId != 0 ? String.valueOf(mRecomId) : null;
    }

    /**
     * Exposes the target only for type 1, the TYPE_EVENT value; every other type returns null even
     * when target was parsed.
     */
    public String analyseTarget() {
        if (type == 1) {
            return mTarget;
        }
        return null;
    }

    public void setIsRecommendFirstVideo(boolean isFirstVideo) {
        this.mIsFirstVideo = isFirstVideo;
    }

    public boolean getIsRecommendFirstVideo() {
        return mIsFirstVideo;
    }
}
