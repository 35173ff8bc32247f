/*
 * A Gson model of one event entry with brand, country, banner, promotion text and a list of item
 * previews. isValidity rejects entries with fewer than two items, and the analytics overrides
 * report the event id and the raw track data.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class MartShowFirstPageItemShow extends MineBexBaseModel {

    @SerializedName(value = "item_track_data")
    public String item_track_data = "";

    @Expose
    @SerializedName("items")
    public List<ShowItemItem> items;
    @Expose
    @SerializedName("event_id")
    public int mEventId;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;
    @Expose
    @SerializedName("brand_name")
    public String mBrandName;
    @Expose
    @SerializedName("country_name")
    public String mCountryName;
    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryIcon;
    @Expose
    @SerializedName("sub_type")
    public String mSubType;
    @Expose
    @SerializedName("banner")
    public String mBanner;
    @Expose
    @SerializedName("target")
    public String mTarget;
    @Expose
    @SerializedName("promotion_info")
    public String mPromotionInfo;
    @Expose
    @SerializedName("promotion_icon")
    public MartShowFirstPagePromotionIcon mPromotionIcon;
    @Expose
    @SerializedName("buying_info_icon")
    public String mBuyingInfoIcon;
    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;
    @Expose
    @SerializedName("item_new_info")
    public String mItemNewInfo;

    public boolean isOversea() {
        // TextUtils.equals is null-safe, so a missing sub_type gives false.
        return TextUtils.equals("oversea", mSubType);
    }

    public boolean isValidity() {
        // A null list or one with a single item is invalid; two or more items are needed.
        return items != null && items.size() >= 2;
    }

    @Override
    public String analyseId() {
        // If event_id is missing it stays 0, so this returns "0".
        return mEventId + "";
    }

    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }

    /**
     * One preview item inside the event, with its own link target, prices and promotion icons.
     */
    public static class ShowItemItem extends MineBexBaseModel {

        @Expose
        @SerializedName("iid")
        public int mIId;
        @Expose
        @SerializedName("img")
        public String mImg;
        @Expose
        @SerializedName("title")
        public String mTitle;
        @Expose
        @SerializedName("target")
        public String mTarget;
        @Expose
        @SerializedName("price")
        public int mPrice;
        @Expose
        @SerializedName("price_ori")
        public int mPriceOri;
        @Expose
        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotion;
        @Expose
        @SerializedName("item_price")
        public int mItemPrice;

    }

}
