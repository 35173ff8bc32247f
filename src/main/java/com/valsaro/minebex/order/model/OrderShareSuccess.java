/*
 * Adds one award point count, read from JSON as an int, to CommonData, and is Serializable so the
 * whole object can be passed on.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;

import java.io.Serializable;

public class OrderShareSuccess extends CommonData implements Serializable {

    @Expose
    @SerializedName("award_point ")
    public int awardpoint;

    public OrderShareSuccess() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
