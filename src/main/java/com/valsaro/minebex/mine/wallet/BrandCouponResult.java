/*
 * Gson model for one page of brand coupons. It carries the server's success flag and message, the
 * paging fields, the coupon rows, and the optional apply and rule URLs that the coupon screens
 * show.
 */
package com.valsaro.minebex.mine.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CouponBrand;

import java.util.List;

public class BrandCouponResult extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean success;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("apply_url")
    public String mApplyUrl;
    /**
     * The total across all pages, compared with the adapter's row count to decide whether more
     * pages can load.
     */
    @Expose
    @SerializedName("count")
    public int mTotal;
    /**
     * Stored by the fragment as its current page, and load-more requests the page after it.
     */
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    @Expose
    @SerializedName("coupon_brands")
    public List<CouponBrand> mCouponBrands;
    @Expose
    @SerializedName("rule_url")
    public String mRuleUrl;

}
