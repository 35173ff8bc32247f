/*
 * Wraps the skus array of a response into a list of SKU entries.
 */
package com.valsaro.minebex.martshow.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.SKU;

import java.util.List;

public class SKUList extends MineBexBaseModel {
    @Expose
    @SerializedName("skus")
    public List<SKU> mSKUList;
}
