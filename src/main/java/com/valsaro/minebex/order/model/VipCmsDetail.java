/*
 * Two-field Gson model; mShow is an int, so a missing show key reads as 0, and a missing success
 * reads as false.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 评价返现弹层的数据; show 为 1 时弹出.
 */
public class VipCmsDetail extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("show")
    public int mShow;
}
