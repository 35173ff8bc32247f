package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Like FilterBrand, but it does not extend MineBexBaseModel.
 */
public class FilterCate {

    @Expose
    @SerializedName("cid")
    public int mCid;
    @Expose
    @SerializedName("name")
    public String mName;
}
