/*
 * Gson model of one recommended product. The adapter reads it to fill a card, and the click
 * listeners read it for tracking and navigation. The analyse methods expose its id and track data.
 */
package com.valsaro.minebex.martshow.findsimilar.model;

import com.google.gson.annotations.SerializedName;

public class SingleItem extends FindSimilarBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("vid")
    public int mVId;

    @SerializedName("iid")
    public int mIId;

    @SerializedName("status")
    public int mStatus;

    @SerializedName("discount")
    public int mDiscount;

    @SerializedName("his_product_sold_cnt")
    public int mHisProductSoldCnt;

    @SerializedName("event_id")
    public long mEventID;

    /**
     * Stays -1 when the response has no stock key, because Gson builds the object with its
     * no-argument constructor and the initializer runs.
     */
    @SerializedName("stock")
    public int mStock = -1;

    @SerializedName("img")
    public String mImage;

    @SerializedName("is_ads")
    public boolean mIsAds;

    @SerializedName("sale_tip")
    public String mSaleTip;

    @SerializedName("event_type")
    public String mEventType;

    @SerializedName("price_ori")
    public int mPriceOri;

    @SerializedName("ads_tag")
    public String mAdsTag;

    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;

    @SerializedName("ico_label")
    public String mIconLabel;

    @SerializedName("product_id")
    public int mProductID;

    @SerializedName("item_track_data")
    public String item_track_data;

    @Override
    public String analyseId() {
        // Returns the item id as text; for example, an mIId of 123 gives "123".
        return String.valueOf(mIId);
    }

    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }

    public boolean isValidity() {
        // Every item counts as valid.
        return true;
    }
}
