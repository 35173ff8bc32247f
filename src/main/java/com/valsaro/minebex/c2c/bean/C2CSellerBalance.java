/*
 * Gson-mapped seller statistics: withdrawable balance, daily and weekly order counts and fees, and
 * all-time order, fee and sold totals. Money amounts are held as int cents, and the four money
 * fields have getters that format them with two decimals.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.math.BigDecimal;

public class C2CSellerBalance extends MineBexBaseModel {

    @Expose
    @SerializedName("balance")//可体现余额，单位分
    public int mBalance;

    @Expose
    @SerializedName("daily_order_count")//今日订单数量
    public int mDailyOrderCount;

    @Expose
    @SerializedName("daily_total_fee")//今日交易额, 单位分
    public int mDailyTotalFee;

    @Expose
    @SerializedName("weekly_order_count")//每周订单数
    public int mWeeklyOrderCount;

    @Expose
    @SerializedName("weekly_total_fee")//每周交易额
    public int mWeeklyTotalFee;

    @Expose
    @SerializedName("total_order")//所有交易完成订单数
    public int mTotalOrder;

    @Expose
    @SerializedName("total_fee")//总交易额
    public int mTotalFee;

    @Expose
    @SerializedName("total_sold")
    public int mTotalSold;

    /**
     * Divides by 100 at scale 2 with HALF_UP. An int divided by 100 to two decimals is always
     * exact, so the rounding mode never changes a digit: 12345 gives "123.45", 5 gives "0.05", 0
     * gives "0.00", and -150 gives "-1.50".
     */
    public String getBalanceString() {
        BigDecimal bigDecimal = new BigDecimal(mBalance);
        BigDecimal hundred = new BigDecimal("100");
        return bigDecimal.divide(hundred, 2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public String getDailyFeeString() {
        BigDecimal bigDecimal = new BigDecimal(mDailyTotalFee);
        BigDecimal hundred = new BigDecimal("100");
        return bigDecimal.divide(hundred, 2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * The weekly and total fees have no unit comment, but they are formatted the same way, so they
     * are read as cents too.
     */
    public String getWeeklyFeeString() {
        BigDecimal bigDecimal = new BigDecimal(mWeeklyTotalFee);
        BigDecimal hundred = new BigDecimal("100");
        return bigDecimal.divide(hundred, 2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public String getTotalFeeString() {
        BigDecimal bigDecimal = new BigDecimal(mTotalFee);
        BigDecimal hundred = new BigDecimal("100");
        return bigDecimal.divide(hundred, 2, BigDecimal.ROUND_HALF_UP).toString();
    }

}
