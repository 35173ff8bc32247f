/*
 * Gson-mapped product card with an image, author details, title, description, price, sold count,
 * favor data, promotion icon and several identifiers (biz_id, iid, pid, item_id). It reports
 * item_track_data as its tracking string.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

public class DiscoveryBuyTripleCommonProduct extends MineBexBaseModel {
    @SerializedName("background_img")
    public String mImg;
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("nick")
    public String mNick;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("user_target")
    public String mUserTarget;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("is_favor")
    public boolean isFavor;
    @SerializedName("price")
    public int mPrice;
    /**
     * Reads "user_id", while the common item type fills its mUserId field from "uid".
     */
    @SerializedName("user_id")
    public int mUserId;
    /**
     * The favor count arrives twice: "favor_num" is display text kept here, and "favor_num_int" is
     * the number kept in mFavorNumCnt.
     */
    @SerializedName("favor_num")
    public String mFavorNum;
    @SerializedName("favor_num_int")
    public int mFavorNumCnt;
    @SerializedName("recom_page")
    public int mRecomPage;
    @SerializedName("sold_num")
    public String mSoldNum;
    @SerializedName("biz_id")
    public int mBizId;
    @Expose
    @SerializedName("icon_promotion")
    public IconPromotion mIconPromotion;
    @SerializedName("iid")
    public int mIid;
    @SerializedName("pid")
    public int mPid;
    @SerializedName("item_id")
    public int mItemId;
    // 加入track的字段
    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData = "default";


    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }
}
