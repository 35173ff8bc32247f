/*
 * Describes one brand: its id, logo, name, and a jump target with its text. Gson fills the nested
 * BrandCount and BrandRate lists from their arrays.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandDetail extends MineBexBaseModel {
    @Expose
    @SerializedName("brand_id")
    public int mBrandId;
    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;
    @Expose
    @SerializedName("brand_name")
    public String mBrandName;
    @Expose
    @SerializedName("jump_target")
    public String mJumpTarget;
    @Expose
    @SerializedName("jump_text")
    public String mJumpText;
    /**
     * Both lists stay null when the JSON lacks their keys, since the fields have no initializer.
     */
    @Expose
    @SerializedName("brand_counts")
    public List<BrandCount> mBrandCounts;
    @Expose
    @SerializedName("brand_rates")
    public List<BrandRate> mBrandRates;
}
