/*
 * Holds one shell-point history entry that Gson fills from JSON, where gmt_create and type_desc
 * map to the camel-case fields.
 */
package com.valsaro.minebex.member.shell.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PointRecord extends MineBexBaseModel {

    @Expose
    public int num; // 贝壳数量

    @Expose
    public int pid;

    @Expose
    @SerializedName("gmt_create")
    public long gmtCreate;

    @Expose
    @SerializedName("type_desc")
    public String typeDesc; // 贝壳描述

}
