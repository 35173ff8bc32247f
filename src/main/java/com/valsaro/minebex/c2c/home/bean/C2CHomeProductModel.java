/*
 * Gson model for one product card on the C2C home list, with its owner's user info parsed into a
 * nested ProductUserInfo. The two overrides give the base model its tracking data and id: the raw
 * item_track_data string, and the iid turned into text.
 */
package com.valsaro.minebex.c2c.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class C2CHomeProductModel extends MineBexBaseModel {

    @SerializedName("target_url")
    public String mTargetUrl;

    @SerializedName("user_info")
    public ProductUserInfo mUserInfo;

    @SerializedName("image")
    public String mImage;

    @SerializedName("image_tag")
    public String mImageTag;

    @SerializedName("iid")
    public int mIid;

    @SerializedName("pid")
    public int mProductId;

    @SerializedName("moment_id")
    public int mMomentId;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("pt_price")
    public int mPintuanPrice;

    @SerializedName("favor_num")
    public int mFavorNum;

    @SerializedName("is_favor")
    public boolean mIsFavor;

    @SerializedName("redirect_type")
    public int mRedirectType;

    @SerializedName("content")
    public String mContent;

    @SerializedName("item_track_data")
    public String item_track_data;

    /**
     * Passes the server's item_track_data through unchanged; it is null when the JSON had no such
     * key.
     */
    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }


    /**
     * Turns the int iid into a string, so an absent iid yields "0" rather than null.
     */
    @Override
    public String analyseId() {
        return String.valueOf(mIid);
    }

    public final static class ProductUserInfo {
        @SerializedName("uid")
        public int uid;
        @SerializedName("nick")
        public String nick;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("verification_text")
        public String verificationText;
        @SerializedName("shop_target_url")
        public String shopTargetUrl;
    }

}
