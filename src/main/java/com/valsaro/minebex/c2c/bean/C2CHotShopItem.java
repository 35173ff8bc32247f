/*
 * Gson bean for one recommended shop entry: a recommend text, the user_info object as the nested
 * UserInfo, and favorite_imgs as a list of image strings.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class C2CHotShopItem extends MineBexBaseModel
{
    @Expose
    @SerializedName("recommend")
    public String mRecommend;

    /**
     * The field is spelled mUerInfo, and code must refer to it by that name.
     */
    @Expose
    @SerializedName("user_info")
    public UserInfo mUerInfo;

    @Expose
    @SerializedName("favorite_imgs")
    public List<String> mProductImgs;

    public static class UserInfo extends MineBexBaseModel
    {
        @Expose
        @SerializedName("uid")
        public String mUid;

        @Expose
        @SerializedName("nick")
        public String mNick;

        @Expose
        @SerializedName("avatar")
        public String mAvatar;

        @Expose
        @SerializedName("introduce")
        public String mIntroduce;

        /**
         * Verification type and text stay strings, as do the sales and fans counts below, so any
         * numeric use needs parsing first.
         */
        @Expose
        @SerializedName("verification_type")
        public String mVerifyType;

        @Expose
        @SerializedName("verification_text")
        public String mVerifyText;

        @Expose
        @SerializedName("sales_count")
        public String mSalesCount;

        @Expose
        @SerializedName("fans_count")
        public String mFansCount;
    }
}
