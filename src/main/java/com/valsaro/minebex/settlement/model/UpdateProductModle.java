/*
 * Response adding one string read from the "wait" key on top of CommonData.
 */
package com.valsaro.minebex.settlement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class UpdateProductModle extends CommonData {
    @Expose
    @SerializedName("wait")
    public String mWait;
}
