/*
 * Brand page data: a list of SearchCategoryBrands sections, each a named group of brand ads, and
 * one SearchBrandTitle with a tip and target.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchBrandCatagory extends MineBexBaseModel {

    @SerializedName("brand_categories")
    @Expose
    public List<SearchCategoryBrands> brandcatagory;

    @SerializedName("brand_titles")
    @Expose
    public SearchBrandTitle searchBrandTitle;
}
