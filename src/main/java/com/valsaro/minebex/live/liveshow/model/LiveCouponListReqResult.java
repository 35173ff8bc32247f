/*
 * Gson-mapped response of the coupon list request, holding the success flag, message, paging
 * fields and the coupons under "live_mycoupons". The fragment reads only mCoupons.
 */
package com.valsaro.minebex.live.liveshow.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class LiveCouponListReqResult extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("page")
    public int mPage;
    @SerializedName("total_page")
    public int mTotalPage;
    @SerializedName("page_size")
    public int mPageSize;
    @SerializedName("live_mycoupons")
    public List<LiveCouponModel> mCoupons;
}
