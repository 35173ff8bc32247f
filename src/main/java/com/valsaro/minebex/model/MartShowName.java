/*
 * Maps one named sale event entry from JSON: ids, title, image, logo, type, brand, event data,
 * promotion text, a pinyin string, a show count and a nested list of BrandsNewSelectListInfo.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 专场名称
 */
public class MartShowName extends MineBexBaseModel {

    @Expose
    @SerializedName("mid")
    public int mMid;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("brand")
    public String mBrand;

    /**
     * mEId, mMid and mBid are separate ints from event_id, mid and bid; missing keys leave 0.
     */
    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("bid")
    public int mBid;

    @Expose
    @SerializedName("mj_promotion")
    public String mMJPromotion;

    /**
     * Kept exactly as received; nothing here derives it from mTitle or mBrand.
     */
    @Expose
    @SerializedName("pinyin")
    public String mPinYin;

    @Expose
    @SerializedName("show_num")
    public int mShowNum;

    /** 品牌包括的专场名称 */
    @Expose
    @SerializedName("martshows")
    public List<BrandsNewSelectListInfo> mMartShows;
}
