package com.valsaro.minebex.utils.remind.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The server's answer to adding or removing a reminder.
 */
public class RemindResponseModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    /** For a reminder added with a coupon: whether the coupon was taken too. */
    @SerializedName("get_coupon_success")
    public boolean mGetCouponSuccess;
}
