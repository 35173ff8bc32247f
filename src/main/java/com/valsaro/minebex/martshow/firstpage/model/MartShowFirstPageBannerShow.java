/*
 * Gson-mapped model for one first-page banner entry, holding display text, image URLs, the jump
 * target and tracking data, with each field tied to its JSON key by @SerializedName. isOversea
 * classifies the entry by its sub_type, and analyseId and analyseIdTrackData hand its event id and
 * track data to analytics code.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MartShowFirstPageBannerShow extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("banner")
    public String mBanner;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("sub_type")
    public String mSubType;

    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryIcon;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;

    @Expose
    @SerializedName("brand_name")
    public String mBrandName;

    /**
     * Nested object rather than a string, so it is parsed with MartShowFirstPagePromotionIcon's
     * own mapping.
     */
    @Expose
    @SerializedName("promotion_icon")
    public MartShowFirstPagePromotionIcon mPromotionIcon;

    @Expose
    @SerializedName("buying_info_icon")
    public String mBuyingInfoIcon;

    @Expose
    @SerializedName("promotion_info")
    public String mPromotionInfo;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @Expose
    @SerializedName("item_new_info")
    public String mItemNewInfo;

    /**
     * Starts as an empty string, so analyseIdTrackData returns "" rather than null when nothing
     * replaces it.
     */
    @Expose
    @SerializedName("item_track_data")
    public String item_track_data = "";

    public boolean isOversea() {
        // TextUtils.equals tolerates a null sub_type and simply returns false.
        return TextUtils.equals("oversea", mSubType);
    }

    @Override
    public String analyseId() {
        // Turns the int id into text, for example 1024 becomes "1024", and an unset id gives "0".
        return mEventId + "";
    }

    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }
}
