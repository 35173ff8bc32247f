/*
 * Gson model wrapping the list of brand coupons. @Expose only matters when Gson is set to skip
 * fields that lack it.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CouponBrand;

import java.util.List;

public class CouponBrandList extends MineBexBaseModel {
    @SerializedName("coupons")
    @Expose
    public List<CouponBrand> mCouponBrands;
}
