/*
 * Holds presale pricing: the presell price, deposit and deduction as ints, plus a final-payment
 * window as two long values.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreSellInfo extends MineBexBaseModel{
    @SerializedName("presell_price")
    public int mPresellPrice;

    @Expose
    @SerializedName("deposit")
    public int mDeposit;

    @Expose
    @SerializedName("deduction")
    public int mDeduction;

    /**
     * Stored as longs, so values beyond the int range fit.
     */
    @Expose
    @SerializedName("final_begin")
    public long mFinalBegin;

    @Expose
    @SerializedName("final_end")
    public long mFinalEnd;

}
