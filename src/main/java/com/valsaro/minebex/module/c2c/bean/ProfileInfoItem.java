/*
 * Carries one user's public profile as mapped by Gson from JSON: identity, avatar and nickname
 * with flags for whether defaults are in use, a verification label, follow state and activity
 * counters.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * mIsFollowed uses the same 0, 1 and 2 codes as the TYPE_ constants in SucessConfirm, so those
 * constants can be compared against it directly. The counters are plain ints and stay 0 when their
 * key is absent.
 */
public class ProfileInfoItem extends MineBexBaseModel {

    // 是 佣金被冻结：标记该粉丝的标签文字，type = 1，表示重点标记的字体格式；type = 0，表示普通字体格式
    @Expose
    @SerializedName("verification_text")
    public String mVerifyText;

    // 是 粉丝类型	number
    @Expose
    @SerializedName("verification_type")
    public int mVerifyType;

    // 昵称，默认要做成{微信昵称}+{当前用户数}的格式
    @Expose
    @SerializedName("nick")
    public String mNick;

    // 头像
    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    // 是否用的是默认昵称
    @Expose
    @SerializedName("is_default_nick")
    public boolean mIsDefaultNick;

    // 是否用的是默认头像
    @Expose
    @SerializedName("is_default_avatar")
    public boolean mIsDefaultAvatar;

    // 用户id
    @Expose
    @SerializedName("uid")
    public String mUid;

    // 当前用户类型：user/seller/master_ seller
    @Expose
    @SerializedName("user_type")
    public String mUserType;

    // 0 未关注 1 已关注 2 互相关注
    @Expose
    @SerializedName("is_followed")
    public int mIsFollowed;

    // 个人简介
    @Expose
    @SerializedName("introduce")
    public String mIntroduce;

    // 关注数
    @Expose
    @SerializedName("following_count")
    public int mFollowingCount;

    // 粉丝数
    @Expose
    @SerializedName("fans_count")
    public int mFansCount;

    // 在售商品件数
    @Expose
    @SerializedName("product_count")
    public int mProductCount;

    // 买过的商品数
    @Expose
    @SerializedName("buy_count")
    public int mBuyCount;

    // 已卖的数量
    @Expose
    @SerializedName("sales_count")
    public int mSalesCount;

}
