/*
 * Gson model for one property row, mapping prop_name to key and prop_value to value, both marked
 * @Expose.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Desc: Key-Value
 */
public class KVModel extends MineBexBaseModel {
    @Expose
    @SerializedName("prop_name")
    public String key;

    @Expose
    @SerializedName("prop_value")
    public String value;
}
