package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One pay method of a pay request: the method name, its amount in cents and the method's own
 * fields (token, installment count, coupon, sub type).
 */
public class PayMethodData {

    @SerializedName("pay_method")
    @Expose
    public String payMethod;
    @SerializedName("amt")
    @Expose
    public int amt;
    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("sub_type")
    @Expose
    public String subType;
    @SerializedName("term_num")
    @Expose
    public String term_num;
    @SerializedName("bd_coupon_id")
    @Expose
    public String bd_coupon_id;
}
