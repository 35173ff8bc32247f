/*
 * Profile details of one user decoded by Gson: identity and display strings, verification, mall
 * text and avatar. It also holds counts of buys, products, sales, following and fans, the brand
 * ids, and the default-avatar and default-nick flags. Counts stay 0 and booleans stay false when
 * their keys are absent.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ProfileInfoItem extends MineBexBaseModel {
    @Expose
    @SerializedName("uid")
    public String mUid;
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("introduce")
    public String mIntroduce;
    @Expose
    @SerializedName("user_type")
    public String mUserType;
    @Expose
    @SerializedName("is_followed")
    public int mIsFollowed;
    @Expose
    @SerializedName("buy_count")
    public int mBuyCount;
    @Expose
    @SerializedName("verification_text")
    public String mVerifyText;
    @Expose
    @SerializedName("verification_type")
    public int mVerifyType;
    @Expose
    @SerializedName("mall_text")
    public String mMallText;
    @Expose
    @SerializedName("product_count")
    public int mProductCount;
    /**
     * Decoded from a JSON array into boxed Integers; null if the key is missing, empty if the
     * array is empty.
     */
    @Expose
    @SerializedName("brand_ids")
    public List<Integer> mBrandIds;
    /**
     * False both when the server sends false and when the key is absent, so the two cases cannot
     * be told apart.
     */
    @Expose
    @SerializedName("is_default_avatar")
    public boolean mIsDefaultAvatar;
    @Expose
    @SerializedName("is_default_nick")
    public boolean mIsDefaultNick;
    @Expose
    @SerializedName("shop_available")
    public int mShopAvailable;
    @Expose
    @SerializedName("sales_count")
    public int mSalesCount;
    @Expose
    @SerializedName("mall_type")
    public int mMallType;
    @Expose
    @SerializedName("following_count")
    public int mFollowingCount;
    @Expose
    @SerializedName("fans_count")
    public int mFansCount;
    @Expose
    @SerializedName("mall_avatar")
    public String mMallAvatar;
}
