/*
 * Holds two property lists of KVModel entries, from key_property and all_property; either is null
 * when its key is missing.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ProductPropertyModel extends MineBexBaseModel {

    @Expose
    @SerializedName("key_property")
    public List<KVModel> mKeyPropertys;

    @Expose
    @SerializedName("all_property")
    public List<KVModel> mAllPropertys;
}
