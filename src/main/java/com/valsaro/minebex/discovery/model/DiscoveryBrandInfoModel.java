/*
 * Gson-mapped brand card data with a logo, name, id, target string and two description strings,
 * one for buying and one for the product, and every field is marked @Expose.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DiscoveryBrandInfoModel extends MineBexBaseModel {
    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;
    @Expose
    @SerializedName("buying_desc")
    public String mBuyingDesc;
    @Expose
    @SerializedName("brand_name")
    public String mBrandName;
    @Expose
    @SerializedName("target")
    public String mTarget;
    @Expose
    @SerializedName("product_desc")
    public String mProductDesc;
    @Expose
    @SerializedName("brand_id")
    public int mBrandId;
}
