/*
 * Wraps the list of SKU objects that Gson reads from the "skus" field.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SKUList extends MineBexBaseModel {

    @SerializedName("skus") @Expose
    public List<SKU> mSKUList;
}
