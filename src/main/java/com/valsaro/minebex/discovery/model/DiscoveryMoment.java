/*
 * Describes one post in a feed as parsed from JSON: content and images, counters, brand info,
 * linked products and a jump target. The RENDER_TYPE constants name the moment_type values that
 * the follow-feed filter keeps. The two overrides give tracking code the post id and its track
 * data.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DiscoveryMoment extends MineBexBaseModel {

    /**
     * 普通渲染类型
     */
    public static final int RENDER_TYPE_NORMAL = 1;
    /**
     * 推荐渲染类型
     */
    public static final int RENDER_TYPE_RECOM = 2;
    /**
     * 买家秀渲染类型
     */
    public static final int RENDER_TYPE_MAI_JIA_SHOW = 3;
    /**
     * 长图文渲染类型
     */
    public static final int RENDER_TYPE_CHANG_TU_WEN = 4;

    @SerializedName("moment_id")
    public int mMomentId; // 发现ID

    @SerializedName("banner_img")
    public String mBannerImg; // 背景图

    @SerializedName("official_tag_img")
    public String mOfficialTabImg; // 官方帖子标志

    @SerializedName("top_tip")
    public String mTopTip; // 推荐阅读

    @SerializedName("gmt_create_desc")
    public String mGmtCreateDesc;// 发布日期描述
    /**
     * Parsed as an int and left 0 when missing; the ready-made text for display comes separately
     * in gmt_create_desc.
     */
    @SerializedName("gmt_create")
    public int mGmtCreate; // 发表时间

    /**
     * Compared against the four RENDER_TYPE constants. DiscoveryMomentFollowGetModel.getList
     * removes posts whose value matches none of them, for example 5, or 0 from a missing key.
     */
    @SerializedName("moment_type")
    public int mMomentType; // 帖子类型 1:普通 2:推荐 3:买家秀
    @SerializedName("title")
    public String mTitle;  // 标题 (仅买家秀、长图文类型有标题，有标题则无内容）
    @SerializedName("detail_type")
    public String mDetailType; // 内容类型 product:单品、tag:色彩标签、link:外链
    @SerializedName("content")
    public String mContent;// 内容

    @SerializedName("activity_tag")
    public ActivityTag mActivityTag; // 活动标签

    @SerializedName("discovery_imgs")
    public List<String> mDiscoveryImgs; // 帖子图片列表

    @SerializedName("color_tags")
    public List<ColorTag> mColorTags; // 推荐用户关注的 颜色标签列表

    /**
     * The counters default to 0 and mIsZan to false when the response omits them.
     */
    @SerializedName("like_cnt")
    public int mLikeCnt; //点赞数
    @SerializedName("is_like")
    public boolean mIsZan; //是否赞过
    @SerializedName("comment_cnt")
    public int mCommentCnt; //评论数
    @SerializedName("view_cnt")
    public int mViewCnt; //浏览数

    @SerializedName("target")
    public String mTarget; // 单个帖子跳转target

    @SerializedName("discovery_products")
    public List<DiscoveryProduct> mProducts; // 发现帖子关联的商品信息列表

    @SerializedName("brand_info")
    public BrandInfo mBrandInfo; // 品牌信息：品牌ID、名称、logo、关注数

    @SerializedName("product_count")
    public int mProductCount;// 商品数量
    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData = "default";

    @Override
    public String analyseId() {
        return Integer.toString(mMomentId);
    }

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }
}
