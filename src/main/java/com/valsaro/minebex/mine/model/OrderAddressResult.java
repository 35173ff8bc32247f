/*
 * Response wrapper holding a success flag, a message and the order address read from the
 * "order_address_info" key.
 */
package com.valsaro.minebex.mine.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 订单地址结果模型
 */
public class OrderAddressResult extends MineBexBaseModel {
    public boolean success;
    public String message;

    @SerializedName("order_address_info")
    public OrderAddress mOrderAddress;
}
