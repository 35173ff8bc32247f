/*
 * Gson-mapped refund consultation entry with a title, a creation time, a list of description lines
 * and a list of image strings.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class Refundconsult extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    /**
     * Read as a long from "gmt_create", so a non-numeric value in the JSON makes Gson fail the
     * parse.
     */
    @Expose
    @SerializedName("gmt_create")
    public long mGmtCrate;

    @Expose
    @SerializedName("descriptions")
    public List<String> mDescriptions;

    @Expose
    @SerializedName("imgs")
    public List<String> imgs;
}
