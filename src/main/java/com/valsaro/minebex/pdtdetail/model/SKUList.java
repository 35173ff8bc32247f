/*
 * Wraps the JSON skus array as a list of SKU objects; null when the key is absent.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SKUList extends MineBexBaseModel {

    @Expose
    @SerializedName("skus")
    public List<SKU> mSKUList;

}
