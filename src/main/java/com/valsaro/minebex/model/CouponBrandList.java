/*
 * Wraps the list of brand coupons found under a response's coupons key.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponBrandList extends MineBexBaseModel {

    @Expose
    @SerializedName("coupons")
    public List<CouponBrand> mCouponBrands;
}
