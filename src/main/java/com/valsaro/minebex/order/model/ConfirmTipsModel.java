/*
 * Holds a title and a mark string parsed from the confirm_tips JSON object, and is Serializable so
 * it can travel inside the Serializable OrderConfirm.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;

public class ConfirmTipsModel extends MineBexBaseModel implements Serializable {
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("mark")
    public String mark;

    public ConfirmTipsModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
