package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The pay_param of a pay request: the trade, its source, the time stamp and the pay methods.
 */
public class MineBexPayParam {

    @SerializedName("source")
    @Expose
    public String source;
    @SerializedName("tid")
    @Expose
    public String tid;
    @SerializedName("ts")
    @Expose
    public String timeStamp;
    @SerializedName("pay_params")
    @Expose
    public List<PayMethodData> mPayParams;
}
