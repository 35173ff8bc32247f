/*
 * Holds the return reasons read from order_return_reasons together with a title; the list stays
 * null if that key is absent.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OrderReturnReasonList extends MineBexBaseModel {
    @Expose
    @SerializedName("order_return_reasons")
    public List<OrderReturnReason> mOrderReturnReasons;

    @Expose
    @SerializedName("title")
    public String title;

    public OrderReturnReasonList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
