/*
 * Gson model for one page of coupons: the Coupon list together with paging data and three separate
 * page maxima from the response.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponList extends MineBexBaseModel {
    /**
     * 优惠券列表
     */
    @Expose
    @SerializedName("coupons")
    public List<Coupon> mCoupons;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("type")
    public int mType;

    /**
     * has_more is an int rather than a boolean, so callers test it as a number.
     */
    @Expose
    @SerializedName("has_more")
    public int hasMore;

    @Expose
    @SerializedName("brand_page")
    public int mBrandPage;

    @Expose
    @SerializedName("cc_p_max")
    public int mCcPMax;

    @Expose
    @SerializedName("cb_p_max")
    public int mCbPMax;

    @Expose
    @SerializedName("c_p_max")
    public int mCPMax;
}
