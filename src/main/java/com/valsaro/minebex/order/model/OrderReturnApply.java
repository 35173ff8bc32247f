/*
 * Holds the reply to a return request as a success flag and a message, both read from JSON keys of
 * the same names.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderReturnApply extends MineBexBaseModel {
    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    public OrderReturnApply() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
