/*
 * One brand option in a filter, parsed from JSON as an id, a display name and whether the reply
 * marked it selected.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FilterBrand extends MineBexBaseModel{
    @Expose
    @SerializedName("bid")
    public int mBid;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("selected")
    public boolean mSelected;
}
