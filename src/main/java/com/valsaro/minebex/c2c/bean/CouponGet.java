/*
 * Result of a coupon request: a success flag, false when the key is absent, and a message from the
 * server.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CouponGet extends MineBexBaseModel{
    @Expose
    @SerializedName("success")
    public boolean mSuccess;
    @Expose
    @SerializedName("message")
    public String mMessage;
}
