/*
 * Gson model for one headline tip on an order: a long read from gmt_op, a title and a list of
 * description lines.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderHeadlineTip extends MineBexBaseModel {
    @SerializedName("gmt_op")
    public long mGmtOp;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("desc")
    public List<String> mDesc;
}
