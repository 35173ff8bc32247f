/*
 * Gson model of a delivery reply: the success flag, a message, and a target_url passed to
 * onDeliverSuccess.
 */
package com.valsaro.minebex.idle.delivery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DeliverReslut extends MineBexBaseModel {
    @SerializedName("success")
    public boolean isSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("target_url")
    public String mTarget;
}
