/*
 * Holds one followed shop or user: the latest product count, uid, target string, nickname, avatar
 * and user type. The nested talent_info and mall_info objects map to the two inner classes below.
 * Which of those objects is present is decided by the server, so either may be null.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavorShopItem extends MineBexBaseModel {
    @Expose
    @SerializedName("lastest_product_num")
    public int mLatestProductNum;
    @Expose
    @SerializedName("uid")
    public int mUid;
    @Expose
    @SerializedName("target")
    public String mTarget;
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @Expose
    @SerializedName("user_type")
    public int mUserType;//0，普通，1，达人 2，商家
    @Expose
    @SerializedName("talent_info")
    public TalentInfo mTalentInfo;
    @Expose
    @SerializedName("mall_info")
    public MallInfo mMallInfo;

    /**
     * TalentInfo and MallInfo are non-static inner classes, so creating one outside
     * deserialisation needs an enclosing FavorShopItem instance.
     */
    public class TalentInfo {
        @Expose
        @SerializedName("verification_type")
        public int mVerificationType;
        @Expose
        @SerializedName("verification_text")
        public String mVerificationText;

    }

    public class MallInfo {
        // 精品店标签
        @Expose
        @SerializedName("mall_text")
        public String mMallText;
    }
}
