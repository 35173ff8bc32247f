/*
 * Gson-mapped entry in a community user's home timeline. One class holds the fields of every entry
 * kind, and mType decides which id is meaningful; analyseId, overriding MineBexBaseModel, turns
 * that choice into a string id. Numbers and booleans absent from the JSON keep 0 or false, and
 * strings and lists stay null, so callers must check them before use. parse_urls is the only field
 * without @Expose, so a Gson set to require @Expose leaves mUrls null.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 社区用户首页时间轴信息-新版
 */
public class TimeLineNew extends MineBexBaseModel {

    @Expose
    @SerializedName("thumbnail")
    public String mThumbNail;

    /**
     * Raw tag strings for the content; null when the key is absent.
     */
    @Expose
    @SerializedName("content_tag")
    public List<String> mContentTag;

    @Expose
    @SerializedName("content")
    public String mContent;

    /**
     * Read from the like key, which is separate from like_cnt below; the two counts are stored
     * apart and nothing here keeps them in step.
     */
    @Expose
    @SerializedName("like")
    public int mLikeCount;

    /**
     * Whether the viewer liked the entry; false when the key is missing.
     */
    @Expose
    @SerializedName("is_like")
    public boolean mIsLike;

    /**
     * 帖子 id   type == 3 或 type == 4 此参数有效
     */
    @Expose
    @SerializedName("post_id")
    public int mPostId;

    /**
     * 动态 id   type == 1 此参数有效
     */
    @Expose
    @SerializedName("moment_id")
    public int mMomentId;

    /**
     * 状态
     */
    @Expose
    @SerializedName("status")
    public int mStatus;

    /**
     * 1：动态贴  2：直播贴 3:待回复贴 4:已回复贴
     */
    @Expose
    @SerializedName("type")
    public int mType;

    /**
     * 贴标题
     */
    @Expose
    @SerializedName("subject")
    public String mSubject;

    /**
     * 文章 id
     */
    @Expose
    @SerializedName("article_id")
    public String mArticleId;

    /**
     * 点赞数
     */
    @Expose
    @SerializedName("like_cnt")
    public int mLikeCnt;

    /**
     * 点赞数文字
     */
    @Expose
    @SerializedName("like_cnt_text")
    public String mLikeCntText;

    /**
     * 评论数
     */
    @Expose
    @SerializedName("comment_cnt")
    public int mCommentCnt;

    /**
     * 评论数文字
     */
    @Expose
    @SerializedName("comment_cnt_text")
    public String mCommentCntText;

    /**
     * 状态文字描述
     */
    @Expose
    @SerializedName("status_text")
    public String mStatusText;

    /**
     * 图片列表
     */
    @Expose
    @SerializedName("imgs")
    public List<String> mImgs;

    /**
     * 用来编辑的主素材图片
     */
    @Expose
    @SerializedName("img")
    public String mImg;

    /**
     * 商品名称
     */
    @Expose
    @SerializedName("title")
    public String mTitle;

    /**
     * 商品子标题
     */
    @Expose
    @SerializedName("sub_title")
    public String mSubTitle;

    /**
     * 商品价格
     */
    @Expose
    @SerializedName("price")
    public int mPrice;

    /**
     * ingredients
     */
    @Expose
    @SerializedName("ingredients")
    public String mIngredients;

    /**
     * 转链url
     */
    @SerializedName("parse_urls")
    public List<String> mUrls;

    /**
     * 跳转H5url
     */
    @Expose
    @SerializedName("target_url")
    public String mTargetUrl;

    /**
     * 时间戳
     */
    @Expose
    @SerializedName("gmt_create")
    public long mGmtCreate;

    /**
     * 时间戳
     */
    @Expose
    @SerializedName("time")
    public long mTime;

    /**
     * 时间戳文本
     */
    @Expose
    @SerializedName("time_text")
    public String mTimeText;

    /**
     * 心得id
     */
    @Expose
    @SerializedName("exp_id")
    public int mXindeId;

    /**
     * 直播id
     */
    @Expose
    @SerializedName("live_id")
    public int mLiveId;

    /**
     * 直播描述
     */
    @Expose
    @SerializedName("live_desc")
    public String mLiveDesc;

    /**
     * @ 的用户列表
     */
    @Expose
    @SerializedName("literal_ats")
    public List<Literal> mLiteralAts;

    /**
     * 圈子列表
     */
    @Expose
    @SerializedName("literal_circles")
    public List<Literal> mLiteralCircles;

    /**
     * 闲置id
     */
    @Expose
    @SerializedName("idle_id")
    public int mIdleId;

    /**
     * Picks the id by mType: 1 returns mMomentId, 2 returns mLiveId, 3 or 4 returns mPostId, and
     * any other type returns the literal "0". For example, an mType of 4 with post_id 57 gives
     * "57". Because the ids are ints, an absent id also gives "0". mXindeId and mIdleId are never
     * returned here.
     */
    @Override
    public String analyseId() {
        if (mType == 1) {
            return String.valueOf(mMomentId);
        } else if (mType == 2) {
            return String.valueOf(mLiveId);
        } else if (mType == 3 || mType == 4) {
            return String.valueOf(mPostId);
        }
        // Fallback for unknown types, including a type of 0 when the key is missing.
        return "0";
    }
}
