/*
 * Carries brand hall data as parsed from JSON: the brand profile, coupon activities, hotspot image
 * zones, the header background image and a mart show, all held in public fields with no logic.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

/**
 * 品牌馆信息
 */

public class BrandHomeInfo extends CommonData {

    @Expose
    @SerializedName("brand_info")
    public BrandInfo mBrandInfo;

    @Expose
    @SerializedName("coupon_activitys")
    public List<BrandCoupon> mCouponInfos;

    @Expose
    @SerializedName("brand_hotspot_lists")
    public List<BrandHotZone> mBrandHotspotLists;

    @Expose
    @SerializedName("head_bg_img")
    public String mImgUrl;

    @Expose
    @SerializedName("martshow")
    public MartShow mMartShowInfo;
}
