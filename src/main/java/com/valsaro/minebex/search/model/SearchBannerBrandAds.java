/*
 * A brand banner ad in search results, with ad ids and cost as ints alongside brand name, banner
 * and logo images, sales and price text, a target URL and tracking data.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SearchBannerBrandAds extends MineBexBaseModel {

    @SerializedName("ad_type")
    public String mAdType;

    @SerializedName("customer_id")
    public int mCustomerId;

    @SerializedName("campaign_id")
    public int mCamPaignId;

    @SerializedName("ad_id")
    public int mAdId;

    @SerializedName("bid_id")
    public int mBid;

    @SerializedName("cost")
    public int mCost;

    @SerializedName("item_track_data")
    public String mItemTrackData;

    @SerializedName("brand_name")
    public String mBrandName;

    @SerializedName("target_url")
    public String mTarget;

    @SerializedName("brand_banner")
    public String mBrandBanner;

    @SerializedName("brand_logo")
    public String mBrandLogo;

    @SerializedName("sales_desc")
    public String mSalesDesc;

    @SerializedName("price_desc")
    public String mPriceDesc;

    @SerializedName("brand_id")
    public int mBrandId;


}
