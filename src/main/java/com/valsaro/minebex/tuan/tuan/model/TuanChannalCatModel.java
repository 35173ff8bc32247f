/*
 * Gson model of one sub-category as a key and value pair; TuanChannalList holds a list of these.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TuanChannalCatModel extends MineBexBaseModel{
    @Expose
    @SerializedName("key")
    public String mKey;

    @Expose
    @SerializedName("value")
    public String mValue;

}
