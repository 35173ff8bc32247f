/*
 * Gson model for a point record: creation time, num, pid and a type description text.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointRecord extends MineBexBaseModel {
    @Expose
    @SerializedName("gmt_create")
    public long gmtCreate;
    @Expose
    public int num;
    @Expose
    public int pid;
    @Expose
    @SerializedName("type_desc")
    public String typeDesc;
}
