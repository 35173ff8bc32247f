/*
 * Gson-mapped model of one banner-style entry in the favorite-brand list, holding the event's time
 * window, brand, country and promotion details plus tracking data. BrandItem keeps an instance of
 * it as its banner payload and asks it for the analytics id and track data. isOversea is the only
 * method that checks any content.
 */
package com.valsaro.minebex.mine.collect.brand.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BannerShow extends MineBexBaseModel {

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    @Expose
    @SerializedName("brand_id")
    public int mBrandId;

    @Expose
    @SerializedName("sub_type")
    public String mSubType;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("banner")
    public String mBanner;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @Expose
    @SerializedName("buying_info_icon")
    public String mBuyingInfoIcon;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;

    @Expose
    @SerializedName("brand_name")
    public String mBrandName;

    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryIcon;

    @Expose
    @SerializedName("promotion_icon")
    public PromotionIcon mPromotionIcon;

    @Expose
    @SerializedName("item_new_info")
    public String mItemNewInfo;

    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("promotion_info")
    public String mPromotionInfo;

    @SerializedName("item_track_data")
    public String item_track_data = "";

    /**
     * This field has no annotations and starts false.
     */
    public boolean mIsCheck = false;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs and the body only leaves a reference
     * to Hack.
     */
    public BannerShow() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isOversea() {
        // TextUtils.equals accepts null, so a missing sub_type gives false. The match is exact and
        // case-sensitive, so "Oversea" also gives false.
        return TextUtils.equals("oversea", mSubType);
    }

    @Override
    public String analyseId() {
        // Concatenating with an empty string turns the int into decimal text: event_id 1203 gives
        // "1203", and a missing event_id gives "0".
        return mEventId + "";
    }

    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }

}
