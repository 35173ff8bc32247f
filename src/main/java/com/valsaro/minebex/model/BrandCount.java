/*
 * Holds one title and description pair, used as an entry in BrandDetail's brand_counts list.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandCount extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("desc")
    public String mDesc;
}
