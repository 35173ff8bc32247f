/*
 * Gson response of the confirm-waiting call: mSuccess tells whether the server took the
 * confirmation, and mMessage carries its text.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 物流延迟时用户确认继续等待的结果
 */
public class LogisticsDelayModel extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("message")
    public String mMessage;
}
