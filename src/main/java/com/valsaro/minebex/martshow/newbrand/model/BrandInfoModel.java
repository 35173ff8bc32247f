/*
 * Header data for the new brand page: brand identity, logo, promotion and buying texts, a
 * favourite flag, a title and an optional coupon block.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 新品牌页头部活动
 *
 */
public class BrandInfoModel extends MineBexBaseModel{
    @SerializedName("brand_id")
    public int mBrandId;
    @SerializedName("brand_name")
    public String mBrandName;
    @SerializedName("brand_logo")
    public String mBrandLogo;
    @SerializedName("promotion_info")
    public String mPromotionInfo;
    @SerializedName("buying_info")
    public String mBuyInfo;
    @SerializedName("has_favor")
    public int mHasFavor;
    @SerializedName("title")
    public String mTitle;
    
    public CouponInfo mCouponInfo;
    
    public BrandInfoModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
