/*
 * Holds one reason as an int id, read from the reason key, and a desc text named through Gson's
 * field naming policy.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TurnBackReason extends MineBexBaseModel {
    @Expose
    @SerializedName("reason")
    public int id;
    @Expose
    public String desc;

    public TurnBackReason() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
