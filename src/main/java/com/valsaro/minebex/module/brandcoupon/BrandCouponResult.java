/*
 * Gson model for one page of a brand coupon list. It holds the coupons, page number and size,
 * total count, apply and rule URLs, and a success flag with a message.
 */
package com.valsaro.minebex.module.brandcoupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CouponBrand;

import java.util.List;

public class BrandCouponResult extends MineBexBaseModel
{

    @Expose
    @SerializedName("apply_url")
    public String mApplyUrl;
    @Expose
    @SerializedName("coupon_brands")
    public List<CouponBrand> mCouponBrands;
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    @Expose
    @SerializedName("rule_url")
    public String mRuleUrl;
    /**
     * The total is read from the JSON key count.
     */
    @Expose
    @SerializedName("count")
    public int mTotal;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("success")
    public boolean success;

    /**
     * A no-arg constructor that Gson can use to create the object before filling in its fields.
     */
    public BrandCouponResult()
    {
    }
}
