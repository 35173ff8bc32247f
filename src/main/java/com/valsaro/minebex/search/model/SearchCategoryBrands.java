/*
 * One named brand category with tip text, a more string and its brands parsed as shared Ads
 * objects; SearchBrandCatagory holds a list of these.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchCategoryBrands extends MineBexBaseModel {
    @SerializedName("category_name")
    @Expose
    public String category_name;

    @SerializedName("category_tip")
    @Expose
    public String category_tip;

    /**
     * Brands reuse the general Ads model, so any Ads field present in a JSON entry gets filled.
     */
    @SerializedName("category_brands")
    @Expose
    public List<Ads> category_brands;

    @SerializedName("more")
    @Expose
    public String more;
}
