/*
 * Seller fee and order totals decoded by Gson into ints, split into all-time, weekly and daily
 * figures; a key missing from the JSON leaves its field at 0.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class C2CSellerFee extends MineBexBaseModel {

    @Expose
    @SerializedName("total_fee")
    public int mTotalFee;
    @Expose
    @SerializedName("weekly_total_fee")
    public int mWeeklyTotalFee;
    @Expose
    @SerializedName("daily_total_fee")
    public int mDailyTotalFee;
    @Expose
    @SerializedName("weekly_order_count")
    public int mWeeklyOrderCount;
    @Expose
    @SerializedName("daily_order_count")
    public int mDailyOrderCount;

}
