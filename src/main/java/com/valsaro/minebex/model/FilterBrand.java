/*
 * One brand entry: the id from the bid key and its name.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterBrand extends MineBexBaseModel {
    @Expose
    @SerializedName("bid")
    public int mBid;
    @Expose
    @SerializedName("name")
    public String mName;
}
