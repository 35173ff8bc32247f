/*
 * Carries a success flag and a message text. @Expose marks both fields for Gson setups that
 * serialize only exposed fields.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 优惠券领取后的服务器返回
 */
public class CouponGet extends MineBexBaseModel {
    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;
}
