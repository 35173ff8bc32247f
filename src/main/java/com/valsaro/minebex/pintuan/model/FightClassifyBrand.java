/*
 * Maps one brand entry of a classify reply: an integer id from "brand_id" and a display name from
 * "brand_name".
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FightClassifyBrand extends MineBexBaseModel {
    @Expose
    @SerializedName("brand_id")
    public int mBrandId;
    @Expose
    @SerializedName("brand_name")
    public String mBrandName;
}
