/*
 * Order id and the gmt_create and gmt_payed values as longs; Gson leaves 0 for missing keys.
 */
package com.valsaro.minebex.idle.delivery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 订单相关信息
 */
public class OrderInfo extends MineBexBaseModel {
    @SerializedName("oid")
    public long mOid;
    @SerializedName("gmt_create")
    public long mGmtCreate;
    @SerializedName("gmt_payed")
    public long mGmtPayed;
}
