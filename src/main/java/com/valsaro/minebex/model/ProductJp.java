/*
 * Plain Gson model, extending no base class, whose mId is read from the moment_id key alongside
 * product type, target and iid.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductJp {

    @Expose
    @SerializedName("moment_id")
    public String mId;
    @Expose
    @SerializedName("product_type")
    public String mProductType;
    @Expose
    @SerializedName("target")
    public String mTarget;
    @Expose
    @SerializedName("iid")
    public int mIId;
}
