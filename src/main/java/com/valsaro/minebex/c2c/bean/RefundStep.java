/*
 * Gson-mapped step of a refund's progress, pairing a title with an integer status whose meaning is
 * not defined in this class.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RefundStep extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("status")
    public int mStatus;
}
