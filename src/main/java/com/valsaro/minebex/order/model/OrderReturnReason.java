/*
 * Holds one return reason as an int id and a description, parsed from the reason_id and desc JSON
 * keys.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderReturnReason extends MineBexBaseModel {

    @Expose
    @SerializedName("reason_id")
    public int reason_id;
    @Expose
    @SerializedName("desc")
    public String desc;

    public OrderReturnReason() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
