/*
 * Gson model for a response with a success flag, a message and the refund reason data in its data
 * field.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RefundReasonListModel extends MineBexBaseModel {

    @SerializedName("success")
    @Expose
    public boolean isSuccess;

    @SerializedName("msg")
    @Expose
    public String  msg;

    @SerializedName("data")
    @Expose
    public RefundReasonData refundReasonData;

}
