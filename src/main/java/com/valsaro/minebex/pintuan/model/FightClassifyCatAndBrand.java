/*
 * Groups the category and brand option lists of a classify reply; each list is parsed from its own
 * JSON array and is null when that array is missing.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FightClassifyCatAndBrand extends MineBexBaseModel {
    @Expose
    @SerializedName("cates")
    public List<FightClassifyCategory> mCategorys;
    @Expose
    @SerializedName("brands")
    public List<FightClassifyBrand> mBrands;
}
