/*
 * User header data for a profile page, mapped field by field from JSON: identity, counts,
 * verification, mall data and role. Values are stored as received, with no derived fields or
 * methods.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ProfileInfoItem extends MineBexBaseModel {

    @Expose
    @SerializedName("uid")
    public String mUid;
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("introduce")
    public String mIntroduce;
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    /**
     * is_followed arrives as an int, while is_default_avatar and is_default_nick below are
     * booleans, so read each flag with its own type.
     */
    @Expose
    @SerializedName("is_followed")
    public int mIsFollowed;
    /**
     * The counts are plain ints; a missing key leaves 0.
     */
    @Expose
    @SerializedName("following_count")
    public int mFollowingCount;
    @Expose
    @SerializedName("fans_count")
    public int mFansCount;
    @Expose
    @SerializedName("product_count")
    public int mProductCount;
    @Expose
    @SerializedName("buy_count")
    public int mBuyCount;
    @Expose
    @SerializedName("sales_count")
    public int mSalesCount;
    /**
     * mVerifyType and mVerifyText come as a pair, from verification_type and verification_text.
     */
    @Expose
    @SerializedName("verification_type")
    public int mVerifyType;
    @Expose
    @SerializedName("verification_text")
    public String mVerifyText;
    @Expose
    @SerializedName("is_default_avatar")
    public boolean mIsDefaultAvatar;
    @Expose
    @SerializedName("is_default_nick")
    public boolean mIsDefaultNick;

    /**
     * mall_type, mall_text and mall_avatar form a set that is separate from the nick and avatar
     * fields above.
     */
    @Expose
    @SerializedName("mall_type")
    public int mMallType;

    @Expose
    @SerializedName("mall_text")
    public String mMallText;

    @Expose
    @SerializedName("mall_avatar")
    public String mMallAvatar;

    /**
     * 用户角色
     */
    @Expose
    @SerializedName("user_type")
    public String mUserType;

    @Expose
    @SerializedName("shop_available")
    public int mShopAvailable;
}
