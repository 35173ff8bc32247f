/*
 * One brand with its sale events, parsed from JSON: brand id and name, event id and type, images,
 * promotion text, a pinyin spelling, a show count and a nested list of BrandsNewSelectListInfo
 * entries; MartShowNameList holds a list of these.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MartShowName extends MineBexBaseModel {

    @Expose
    @SerializedName("bid")
    public int mBid;

    @Expose
    @SerializedName("brand")
    public String mBrand;

    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("mj_promotion")
    public String mMJPromotion;

    /**
     * Each nested entry carries its own event_id, mid and title, one entry per event.
     */
    @Expose
    @SerializedName("martshows")
    public List<BrandsNewSelectListInfo> mMartShows;

    // 小专场id
    @Expose
    @SerializedName("mid")
    public int mMid;

    /**
     * pinyin is kept as the string sent; nothing here sorts or groups by it.
     */
    @Expose
    @SerializedName("pinyin")
    public String mPinYin;

    @Expose
    @SerializedName("show_num")
    public int mShowNum;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("type")
    public int mType;
}
