/*
 * Holds one withdrawal record parsed by Gson; fields without SerializedName use their own names as
 * JSON keys.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Withdraw extends MineBexBaseModel {
    @Expose
    public int wid;
    @Expose
    public String alipay;
    @Expose
    @SerializedName("real_name")
    public String realName;
    @Expose
    @SerializedName("apply_amt")
    public int applyAmt;
    @Expose
    @SerializedName("real_amt")
    public int realAmt;
    @Expose
    public String status;
    @Expose
    public String comment;
    /**
     * gmt_create is read as a long, so values beyond the int range still fit.
     */
    @Expose
    @SerializedName("gmt_create")
    public long gmtCreate;
    /**
     * cancel_enable arrives as text, not as a boolean.
     */
    @Expose
    @SerializedName("cancel_enable")
    public String cancelEnable;

}
