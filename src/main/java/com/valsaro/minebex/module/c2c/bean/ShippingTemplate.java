package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One freight template of a seller: its id and the name shown in the list.
 */
public class ShippingTemplate {

    @Expose
    @SerializedName("tpl_id")
    public int id;

    @Expose
    @SerializedName("tpl_name")
    public String name;
}
