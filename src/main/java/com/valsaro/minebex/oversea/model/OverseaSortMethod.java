/*
 * One sort option: its display description, whether it is the chosen option, and its method
 * string.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OverseaSortMethod extends MineBexBaseModel {

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("choosed")
    public boolean mChoosed;

    @Expose
    @SerializedName("method")
    public String mMethods;
}
