/*
 * Result of order processing, with its own success flag and message, a sign, descriptions, coupon
 * amount, allowed pay methods, cash balance and a timestamp.
 */
package com.valsaro.minebex.settlement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ProcessResult extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("sign")
    public String sign;

    @Expose
    @SerializedName("manfan_desc")
    public String manfan_desc;

    @Expose
    @SerializedName("coupon_denominations")
    public int coupon_denominations;

    @Expose
    @SerializedName("pay_methods")
    public List<String> mPayMethods;

    @Expose
    @SerializedName("cash_balance")
    public int balance;

    @Expose
    @SerializedName("promotion_title")
    public String promotionTitle;

    @Expose
    @SerializedName("ts")
    public int timestamp;
}
