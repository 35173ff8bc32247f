/*
 * Gson model for one timeline moment. It implements MomentItem so that list code can read its
 * content, likes, pins, images and product data through the interface. After parsing, the like
 * count and liked value are changed in place through setLIkeUsersCount and isLiked. Equality
 * depends on the moment id alone. Several interface getters read from the nested product rather
 * than from the moment's own fields.
 */
package com.valsaro.minebex.shop.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.Literal;
import com.valsaro.minebex.c2c.bean.ProductItem;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.c2c.bean.MomentItem;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 时间线
 */

public class TimeLineMoment extends MineBexBaseModel implements MomentItem {

    @Expose
    @SerializedName("is_sticky")
    public boolean mSticky;
    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;
    @Expose
    @SerializedName("product_id")
    public String mPid;
    @Expose
    @SerializedName("moment_id")
    public String mMomentId;
    @Expose
    @SerializedName("pins")
    public List<String> mPins;
    @SerializedName("outer_vid")
    public int mVideoId;
    @Expose
    @SerializedName("user_info")
    public UserInfoItem mUserInfo;
    @Expose
    @SerializedName("like_users_count")
    public int mLikeUsersCount;
    /**
     * Starts at -1, so -1 remains if the JSON has no is_liked key.
     */
    @Expose
    @SerializedName("is_liked")
    public int mIsLiked = -1;
    @Expose
    @SerializedName("related_moments")
    public List<RelatedMoment> mRelatedMomentList;
    /**
     * Defaults to "0" when the key is absent, and stays a string.
     */
    @Expose
    @SerializedName("sales")
    public String mSales = "0";

    /**
     * Two moments are equal when they are the same class and their moment ids match under
     * TextUtils.equals, which also counts two null ids as equal. Likes, content and all other
     * fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because this compares getClass, an instance of a subclass never equals a plain
        // TimeLineMoment.
        if (o == null || getClass() != o.getClass()) return false;
        TimeLineMoment that = (TimeLineMoment) o;
        return TextUtils.equals(mMomentId, that.mMomentId);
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

    /**
     * Overwrites the parsed count; together with isLiked below it changes the like state in place.
     */
    public void setLIkeUsersCount(int count) {
        mLikeUsersCount = count;
    }

    /**
     * Stores the given value in mIsLiked and returns nothing.
     */
    public void isLiked(int liked) {
        mIsLiked = liked;
    }

    @Override
    public int getRedirectType() { return mRedirectType; }

    /**
     * Returns mItemId, which is filled from the iid key declared further down.
     */
    @Override
    public String getItemId() { return mItemId; }

    @Override
    public List<String> getPins() {
        return mPins;
    }

    @Expose
    @SerializedName("is_followed")
    public int mIsFollowed;

    @Expose
    @SerializedName("outer_vu")
    public String mVideoUid;

    @Expose
    @SerializedName("article_title")
    public String mArticleTitle;

    @Expose
    @SerializedName("imgs")
    public List<ImgItem> mImgs;

    @Expose
    @SerializedName("product")
    public ProductItem mProduct;

    @Expose
    @SerializedName("uid")
    public String mUid;

    public String getUid() {
        return mUid;
    }

    @Expose
    @SerializedName("content")
    public String mContent;

    @Expose
    @SerializedName("status")
    public String mStatus;

    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;

    @Expose
    @SerializedName("location")
    public String mLocation;

    @Expose
    @SerializedName("comment_count")
    public int mCommentCount;

    @Expose
    @SerializedName("literal_ats")
    public List<Literal> mLiteralAts;

    @Expose
    @SerializedName("literal_circles")
    public List<Literal> mLiteralCircles;

    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("iid")
    public String mItemId;


    @Override
    public String getContent() {
        return mContent;
    }

    @Override
    public String getMomentId() {
        return mMomentId;
    }

    @Override
    public int getStatus() {
        return 1;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public String getShowPrice() {
        return mProduct.mShowPrice;
    }

    @Override
    public String getPromotionTag() {
        return mProduct.mPromotionTag;
    }

    @SerializedName("parse_urls")
    public List<String> mUrls;

    /**
     * Images come from the nested product, not from the moment's own mImgs list, and the result is
     * null when there is no product.
     */
    @Override
    public List<ImgItem> getImgs() {
        return mProduct == null ? null : mProduct.mImgs;
    }

    @Override
    public int getProductNum() {
        return mProduct.mNum;
    }

    /**
     * Pairs with analyseIdName: the value is the moment id and the key name is moment_id.
     */
    @Override
    public String analyseId() {
        return this.mMomentId;
    }

    @Override
    public String analyseIdName() {
        return "moment_id";
    }
}
