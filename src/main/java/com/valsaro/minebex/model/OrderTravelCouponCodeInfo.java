/*
 * One key/value string pair read by Gson. OrderDetail holds a list of these.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * 预约单预约描述信息
 */
public class OrderTravelCouponCodeInfo extends MineBexBaseModel {
    @SerializedName("key")
    public String mKey;
    @SerializedName("value")
    public String mValue;
}
