/*
 * Models one moment in a feed, either a product or a post according to mType, and serves it to the
 * app through the Moment interface. Two pairs of fields overlap. Status can come from
 * product_status or from status, and the like count from like_num or from like_users_count.
 * Callers should therefore go through getStatus, getLikeUsersCount and setLIkeUsersCount rather
 * than read the fields. Equality is by moment id within the same class.
 */
package com.valsaro.minebex.module.c2c.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SimpleMommentItem extends MineBexBaseModel implements Moment {

    /**
     * The default for mProductStatus. It lies outside the listed status codes and marks that
     * product_status was absent.
     */
    private static final int IMPOSIBLE_VALUE = -10086;

    @Expose
    @SerializedName("comment_num")
    public int mCommentNum;

    @Expose
    @SerializedName("content")
    public String mContent;

    @Expose
    @SerializedName("imgs")
    public List<ImgsItem> mImgsItem;

    @Expose
    @SerializedName("iid")
    public String mItemId;

    @Expose
    @SerializedName("moment_id")
    public String mMomentId;

    @Expose
    @SerializedName("type")
    //1,商品 2，帖子
    public int mType;

    /**
     * The default of -1 means like_num was not sent. Any value above 0 makes this the count that
     * the like getter and setter use.
     */
    @Expose
    @SerializedName("like_num")
    public int mLikeNum = -1;

    @Expose
    @SerializedName("like_users_count")
    public int mLikeUsersCount;

    @Expose
    @SerializedName("stock")
    //商品浏览页返回
    public int mStock;

    @Expose
    @SerializedName("sales")
    //商品浏览页返回
    public int mSales;

    @Expose
    @SerializedName("product_num")
    //一个原创市场分类下所有在售商品量(包括下架商品，卖完的商品)
    public int mProductNum;

    //在售 1, 售空 0，下架 -1, 删除假删除 -2
    @Expose
    @SerializedName("status")
    public int mStatus;

    // 未下发时为 IMPOSIBLE_VALUE，此时 getStatus() 使用 mStatus
    @Expose
    @SerializedName("product_status")
    public int mProductStatus = IMPOSIBLE_VALUE;

    @Expose
    @SerializedName("price_min")
    public int mPriceMin;

    @Expose
    @SerializedName("show_price")
    //已售价格，最低出售价
    public String mPrice;

    @Expose
    @SerializedName("is_liked")
    public int mIsLiked;

    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;

    @Expose
    @SerializedName("literal_ats")
    public List<Literal> mLiteralAts;

    @Expose
    @SerializedName("literal_circles")
    public List<Literal> mLiteralCircles;

    @Expose
    @SerializedName("gmt_modified")
    public long mGmtModified;

    @Expose
    @SerializedName("uid")
    public String mUid;

    @Expose
    @SerializedName("is_hot")
    public int mIsHot;

    @Expose
    @SerializedName("show_location")
    public int mShowLocation;

    @Expose
    @SerializedName("user_info")
    public UserInfoItem mUserInfo;

    @Override
    public int getStatus() {
        // For example, product_status -1 wins over status 1, while a missing product_status with
        // status 0 yields 0.
        return mProductStatus != IMPOSIBLE_VALUE ? mProductStatus : mStatus;
    }

    @Override
    public void setLIkeUsersCount(int count) {
        // Writes to whichever field getLikeUsersCount reads. With mLikeNum at 5, a count of 6
        // replaces mLikeNum; with the default -1, a count of 3 goes to mLikeUsersCount.
        if (mLikeNum > 0) {
            mLikeNum = count;
        } else {
            mLikeUsersCount = count;
        }
    }

    @Override
    public int getRedirectType() {
        return mRedirectType;
    }

    @Override
    public List<ImgsItem> getImgs() {
        return mImgsItem;
    }

    @Override
    public String getItemId() {
        return mItemId;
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
    public int getProductNum() {
        // Takes the larger of product_num and stock, since either may be 0 depending on which page
        // sent the item. For example, product_num 0 with stock 7 gives 7.
        return Math.max(mProductNum, mStock);
    }

    @Override
    public void isLiked(int i) {
        mIsLiked = i;
    }

    @Override
    public int getIsLiked() {
        return mIsLiked;
    }

    @Override
    public int getLikeUsersCount() {
        int count = mLikeNum > 0 ? mLikeNum : mLikeUsersCount;
        return count;
    }

    @Override
    public String getShowPrice() {
        return mPrice;
    }

    public UserInfoItem getUserInfo() {
        return mUserInfo;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SimpleMommentItem item = (SimpleMommentItem) o;

        return TextUtils.equals(mMomentId, item.mMomentId);

    }

}
