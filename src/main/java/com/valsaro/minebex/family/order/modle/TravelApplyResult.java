/*
 * Apply response that declares its own success, message and data fields instead of extending
 * CommonData, and adds cart_id. Every field is marked @Expose for Gson.
 */
package com.valsaro.minebex.family.order.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TravelApplyResult extends MineBexBaseModel {
    @Expose
    public boolean success;

    @Expose
    public String message;

    @Expose
    public String data;

    @Expose
    @SerializedName("cart_id")
    public String cartId;
}
