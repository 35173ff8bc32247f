/*
 * One category tile from JSON, holding title, image, target and data strings under keys of the
 * same names.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OverSeaCategory extends MineBexBaseModel{
    @Expose
    @SerializedName("title")
    public String mTitle;
    
    @Expose
    @SerializedName("img")
    public String mImg;
    
    @Expose
    @SerializedName("target")
    public String mTarget;
    
    /**
     * Kept as an unparsed string.
     */
    @Expose
    @SerializedName("data")
    public String mData;
}
