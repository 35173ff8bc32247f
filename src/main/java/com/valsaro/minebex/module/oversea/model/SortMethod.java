/*
 * One sort option with its label, method key and whether it is the selected one, as read from
 * JSON.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SortMethod extends MineBexBaseModel{
    @Expose
    @SerializedName("choosed")
    public boolean mChoosed;
    
    @Expose
    @SerializedName("desc")
    public String mDesc;
    
    /**
     * Filled from the "method" key.
     */
    @Expose
    @SerializedName("method")
    public String mMethods;
}
