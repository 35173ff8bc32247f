/*
 * Gson result of a collect request: the iid and product_id values from the JSON, added to whatever
 * fields CommonData holds.
 */
package com.valsaro.minebex.c2c.home.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class C2CCollectResult extends CommonData {
    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("product_id")
    public int mProductId;
}
