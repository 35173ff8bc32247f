/*
 * Gson model of the refund_reasons object, with separate RefundReason lists under the
 * refund_and_return and refund keys.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.RefundReason;

import java.util.List;

public class C2CRefundReasonItem extends MineBexBaseModel {

    /**
     * Either list stays null when its key is missing from the JSON.
     */
    @Expose
    @SerializedName("refund_and_return")
    public List<RefundReason> mReFundAndReturn;

    @Expose
    @SerializedName("refund")
    public List<RefundReason> mRefund;
}
