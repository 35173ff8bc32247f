/*
 * Gson-mapped moment in flat form, holding its text, images, price strings, stock, like and
 * comment counts and author, and serving them through the MomentItem getters. Several getters
 * merge two server keys: getStatus prefers product_status over status, getProductNum takes the
 * larger of product_num and stock, and the like count uses like_num when it is positive.
 * setLIkeUsersCount and isLiked change like state in place, and setDate and setProductDateType
 * store values the client assigns. Equality is decided by moment id, within this exact class only.
 */
package com.valsaro.minebex.c2c.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SimpleMommentItem extends MineBexBaseModel implements MomentItem{
    /**
     * Values for mProductDateType, which has no JSON key and is set only through
     * setProductDateType.
     */
    public static final int PRODUCT_DATE_TYPE_VISIBLE = 1;

    public static final int PRODUCT_DATE_TYPE_INVISIBLE = 2;

    public static final int PRODUCT_DATE_TYPE_GONE = 3;
    /**
     * Sentinel preset into mProductStatus, so getStatus can tell a missing "product_status" key
     * from a value the server sent.
     */
    private static final int IMPOSIBLE_VALUE = -10086;

   @SerializedName("moment_id")
   @Expose
   public String mMomentId;

    @Expose
    @SerializedName("uid")
    public String mUid;

    @SerializedName("render_type")
    public int mRenderType;

    @Expose
    @SerializedName("img")
    public String mImgUrl;

    @Expose
    @SerializedName("iid")
    public String mItemId;

    @Expose
    @SerializedName("show_price")
    public String mPrice;
    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;


    @SerializedName("origin_price")
    public String mOriginPrice;

    /**
     * Combined with product_num in getProductNum.
     */
    @Expose
    @SerializedName("stock")

    public int mStock;

    @Expose
    @SerializedName("literal_ats")
    public List<Literal> mLiteralAts;

    @Expose
    @SerializedName("literal_circles")
    public List<Literal> mLiteralCircles;

    @Expose
    @SerializedName("content")
    public String mContent;

    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("imgs")
    public List<ImgItem> mImgItem;

    @Expose
    @SerializedName("pins")
    public List<String> mPins;

    /**
     * Stays at IMPOSIBLE_VALUE when the key is absent, because Gson overwrites only the fields
     * whose key appears.
     */
    @Expose
    @SerializedName("product_status")
    public int mProductStatus = IMPOSIBLE_VALUE;

    @Expose
    @SerializedName("product_num")
    public int mProductNum;

    @Expose
    @SerializedName("price_min")
    public int mPriceMin;

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("is_liked")
    public int mIsLiked;

    @Expose
    @SerializedName("show_location")
    public int mShowLocation;

    /**
     * Starts at -1, so a missing "like_num" makes getLikeUsersCount fall through to
     * mLikeUsersCount.
     */
    @Expose
    @SerializedName("like_num")
    public int mLikeNum = -1;

    @Expose
    @SerializedName("gmt_modified")
    public long mGmtModified;

    @Expose
    @SerializedName("like_users_count")
    public int mLikeUsersCount;


    @Expose
    @SerializedName("user_info")
    public UserInfoItem mUserInfo;

    @Expose
    @SerializedName("comment_num")
    public int mCommentNum;

    @Expose
    @SerializedName("sales")
    public int mSales;

    @Expose
    @SerializedName("is_hot")
    public int mIsHot;

    @Expose
    @SerializedName("promotion_tag")
    public String mPromotionTag;

    @Override
    public int getStatus() {
        // Example: JSON with "status": 1 and no "product_status" returns 1; with "product_status":
        // 0 it returns 0, whatever status holds.
        if(mProductStatus != IMPOSIBLE_VALUE){
            return mProductStatus;
        }
        return mStatus;
    }

    /**
     * Client-side display mode with no JSON key; it defaults to 0, which none of the
     * PRODUCT_DATE_TYPE_ constants use.
     */
    private int mProductDateType;

    @SerializedName("date")
    public String mDate;
    @SerializedName("gmt_create")
    public String mGmtCreate;

    @SerializedName("parse_urls")
    public List<String> mUrls;

    @Override
    public List<ImgItem> getImgs() {
        return mImgItem;
    }


    @Override
    public int getProductNum() {
        // Example: product_num 0 and stock 5 give 5; if both are missing the result is 0.
        return Math.max(mProductNum, mStock);
    }

    public UserInfoItem getUserInfo() {
        return mUserInfo;
    }

    @Override
    public int getLikeUsersCount() {
        // Example: like_num 12 returns 12; a like_num of 0 or an absent like_num returns
        // like_users_count.
        return mLikeNum > 0 ? mLikeNum : mLikeUsersCount;
    }

    @Override
    public int getIsLiked() {
        return mIsLiked;
    }

    public void setLIkeUsersCount(int likeNum) {
        // Writes to whichever field getLikeUsersCount currently reads. If likeNum is 0 or less
        // while mLikeNum was positive, the next read falls back to mLikeUsersCount.
        if (mLikeNum > 0) {
            mLikeNum = likeNum;
        } else {
            mLikeUsersCount = likeNum;
        }
    }

    /**
     * Works as a setter despite its name and overwrites mIsLiked with the given value.
     */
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
        return mPrice;
    }

    @Override
    public String getPromotionTag() {
        return mPromotionTag;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // The exact class check means a subclass instance never equals a SimpleMommentItem, even
        // when the ids match.
        if (getClass() != o.getClass()) {
            return false;
        }
        SimpleMommentItem simpleMommentItem = (SimpleMommentItem) o;
        // Only the moment id decides equality, and two null ids count as equal.
        return TextUtils.equals(mMomentId, simpleMommentItem.mMomentId);
    }

    public int getRenderType() {
        return mRenderType;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getOriginPrice() {
        return mOriginPrice;
    }

    public int getProductDateType() {
        return mProductDateType;
    }

    public void setProductDateType(int productDateType) {
        mProductDateType = productDateType;
    }
}
