/*
 * Gson-mapped timeline moment that nests its product, share texts, zan counts and related moments,
 * and serves the MomentItem getters. Unlike the flat SimpleMommentItem, it reads images, stock,
 * price text and promotion tag from mProduct, so those getters depend on the product object being
 * present. getStatus ignores the String status key and reports 1. Like state lives in
 * mLikeUsersCount and mIsLiked, which the setters change in place, and equality and analyseId use
 * the moment id.
 */
package com.valsaro.minebex.c2c.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TimeLineMoment extends MineBexBaseModel implements MomentItem {
    @Expose
    @SerializedName("moment_id")
    public String mMomentId;

    @Expose
    @SerializedName("iid")
    public String mItemId;

    @Expose
    @SerializedName("product_id")
    public String mPid;

    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;

    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("content")
    public String mContent;

    @Expose
    @SerializedName("uid")
    public String mUid;

    /**
     * The moment's own images; getImgs returns mProduct.mImgs, not this list.
     */
    @Expose
    @SerializedName("imgs")
    public List<ImgItem> mImgs;

    @Expose
    @SerializedName("product")
    public ProductItem mProduct;

    @Expose
    @SerializedName("literal_ats")
    public List<Literal> mLiteralAts;

    @Expose
    @SerializedName("literal_circles")
    public List<Literal> mLiteralCircles;

    @Expose
    @SerializedName("like_users_count")
    public int mLikeUsersCount;

    @Expose
    @SerializedName("status")
    public String mStatus;

    @Expose
    @SerializedName("comment_count")
    public int mCommentCount;

    @Expose
    @SerializedName("is_followed")
    public int mIsFollowed;

    @Expose
    @SerializedName("user_info")
    public UserInfoItem mUserInfo;

    /**
     * Left at -1 when "is_liked" is absent, so a missing key can be told apart from 0 or 1.
     */
    @Expose
    @SerializedName("is_liked")
    public int mIsLiked = -1;

    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;

    @Expose
    @SerializedName("location")
    public String mLocation;

    /**
     * Defaults to "0", so a missing key yields that text rather than null.
     */
    @Expose
    @SerializedName("sales")
    public String mSales = "0";

    @Expose
    @SerializedName("article_title")
    public String mArticleTitle;

    @Expose
    @SerializedName("pins")
    public List<String> mPins;

    /**
     * Share texts of the moment; null when the server sends none, and then the row offers no
     * share.
     */
    @SerializedName("share_info")
    public ShareInfo2 mShareInfo;

    @Expose
    @SerializedName("is_sticky")
    public boolean mSticky;

    @Expose
    @SerializedName("related_moments")
    public List<RelatedMoment> mRelatedMomentList;

    @Expose
    @SerializedName("outer_vu")
    public String mVideoUid;

    @SerializedName("outer_vid")
    public int mVideoId;

    @SerializedName("video_url")
    public String mVideoUrl;

    //控制视频信息显示
    public boolean isVideoShow = false;

    /**
     * Holds the title, description, icon, link and channel strings of a share, each null when its
     * key is missing.
     */
    public static final class ShareInfo2 {
        @SerializedName("share_title")
        public String mTitle;
        @SerializedName("share_desc")
        public String mDesc;
        @SerializedName("share_icon")
        public String mImg;
        @SerializedName("share_link")
        public String mLink;
        @SerializedName("share_channel")
        public String mShareType;
    }

    @SerializedName("zan_info")
    public ZanInfo mZanInfo;

    @SerializedName("parse_urls")
    public List<String> mUrls;
    /**
     * Zan figures from the "zan_info" object: the total zan user count, the viewer's own count and
     * the zan_limit value.
     */
    public static final class ZanInfo{
        @SerializedName("zan_users_count")
        public int mZanCount;
        @SerializedName("zan_self_count")
        public int mMyZanCount;
        @SerializedName("zan_limit")
        public int mMaxZanCount;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // The exact class check means a subclass instance with the same id is not equal.
        if (getClass() != o.getClass()) {
            return false;
        }
        TimeLineMoment timeLineMoment = (TimeLineMoment) o;
        return TextUtils.equals(mMomentId, timeLineMoment.mMomentId);
    }

    @Override
    public String analyseId() {
        return mMomentId;
    }

    @Override
    public List<ImgItem> getImgs() {
        // The only product getter that handles a null product: it returns null when there is no
        // product, and otherwise the product's image list.
        if (mProduct == null) {
            return null;
        } else {
            return mProduct.mImgs;
        }
    }

    @Override
    public int getProductNum() {
        // Requires mProduct to be non-null; a moment without "product" throws NullPointerException
        // here.
        return mProduct.mNum;
    }

    public UserInfoItem getUserInfo() {
        return mUserInfo;
    }

    @Override
    public int getLikeUsersCount() {
        return mLikeUsersCount;
    }

    @Override
    public int getIsLiked() {
        return mIsLiked;
    }

    public void setLIkeUsersCount(int likeUsersCount) {
        // Writes mLikeUsersCount directly, the same field that getLikeUsersCount reads.
        mLikeUsersCount = likeUsersCount;
    }

    public void isLiked(int isLiked) {
        mIsLiked = isLiked;
    }

    @Override
    public int getRedirectType() {
        return mRedirectType;
    }

    @Override
    public String getItemId() {
        return mItemId;
    }

    @Override
    public List<String> getPins() {
        return mPins;
    }

    public String getUid() {
        return mUid;
    }

    @Override
    public String getContent() {
        return mContent;
    }

    @Override
    public String getMomentId() {
        return mMomentId;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public String getShowPrice() {
        // Like getProductNum, this reads through mProduct and requires it to be present.
        return mProduct.mShowPrice;
    }

    @Override
    public String getPromotionTag() {
        return mProduct.mPromotionTag;
    }

    @Override
    public String analyseIdName() {
        // Pairs with analyseId by returning the JSON key name of the id it reports.
        return "moment_id";
    }

    @Override
    public int getStatus() {
        // Returns 1 regardless of mStatus or any product state.
        return 1;
    }
}
