package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * Reply of the c2c shipping check: success and message as in every reply, plus the shipping fee
 * for the chosen address.
 */
public class CheckC2CShippingData extends CommonData {

    @Expose
    @SerializedName("shipping_fee")
    public int shippingFee;
}
