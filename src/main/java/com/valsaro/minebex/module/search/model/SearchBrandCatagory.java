/*
 * Gson maps the brand_categories array onto a list of category groups and the brand_titles object
 * onto one title block.
 */
package com.valsaro.minebex.module.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchBrandCatagory extends MineBexBaseModel{

	@Expose
	@SerializedName("brand_categories")
	public List<SearchCategoryBrands> brandcatagory;
	
	@Expose
	@SerializedName("brand_titles")
	public SearchBrandTitle searchBrandTitle;
	
}
