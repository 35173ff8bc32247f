/*
 * Gson model for a response whose refund_reasons object carries the refund reason lists.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class C2CRefundReason extends MineBexBaseModel {

    /**
     * Maps the whole refund_reasons object, holding both lists.
     */
    @Expose
    @SerializedName("refund_reasons")
    public C2CRefundReasonItem mReFundAndReturn;
}
