/*
 * Ad delivery identifiers for a search ad: customer, campaign, ad and bid ids plus cost, all kept
 * as strings.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SearchAdInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("customer_id")
    public String mCustomerId;


    @Expose
    @SerializedName("campaign_id")
    public String mCampaignId;

    @Expose
    @SerializedName("ad_id")
    public String mAdId;


    @Expose
    @SerializedName("bid_id")
    public String mBidId;


    /**
     * cost stays a string here, unlike the int cost in SearchBannerBrandAds.
     */
    @Expose
    @SerializedName("cost")
    public String mCost;
}
