/*
 * Gson model for a single banner-style show on the first page: one banner image, brand, country
 * and buying info, a promotion icon and a new-item note. MartShowFirstPageItem selects it for type
 * banner_show. It forwards analyseId and analyseIdTrackData to this class, which report the event
 * id and the item track data.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MartShowFirstPageBannerShow extends MineBexBaseModel {

    @SerializedName("event_id")
    @Expose
    public int mEventId;
    @SerializedName("sub_type")
    @Expose
    public String mSubType;
    @SerializedName("banner")
    @Expose
    public String mBanner;
    @SerializedName("target")
    @Expose
    public String mTarget;
    @SerializedName("brand_name")
    @Expose
    public String mBrandName;
    @SerializedName("brand_logo")
    @Expose
    public String mBrandLogo;
    @SerializedName("title")
    @Expose
    public String mTitle;
    @SerializedName("country_name")
    @Expose
    public String mCountryName;
    @SerializedName("country_circle_icon")
    @Expose
    public String mCountryIcon;
    @SerializedName("buying_info")
    @Expose
    public String mBuyingInfo;
    @SerializedName("buying_info_icon")
    @Expose
    public String mBuyingInfoIcon;
    @SerializedName("promotion_icon")
    @Expose
    public MartShowFirstPagePromotionIcon mPromotionIcon;
    @SerializedName("promotion_info")
    @Expose
    public String mPromotionInfo;
    @SerializedName("item_new_info")
    @Expose
    public String mItemNewInfo;

    /**
     * Starts as an empty string, so analyseIdTrackData gives "" instead of null when nothing fills
     * it.
     */
    @SerializedName("item_track_data")
    public String item_track_data = "";

    public MartShowFirstPageBannerShow() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isOversea(){
        // Exact, case-sensitive match on sub_type; null or any other text, such as "Oversea",
        // gives false.
        if(TextUtils.equals("oversea",mSubType)){
            return true;
        }
        return false;
    }

    @Override
    public String analyseId() {
        // Event id as decimal text, e.g. 1024 gives "1024"; an absent event_id leaves 0 and gives
        // "0".
        return mEventId + "";
    }

    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }
}
