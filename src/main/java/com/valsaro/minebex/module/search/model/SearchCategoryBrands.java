/*
 * Describes one category group in the brand-category response: its name, a tip, a more string and
 * the category's brands. Gson parses those brands as Ads entries.
 */
package com.valsaro.minebex.module.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchCategoryBrands extends MineBexBaseModel{
	@Expose
	@SerializedName("category_brands")
	public List<Ads> category_brands;
	
	@Expose
	@SerializedName("category_name")
	public String category_name;
	
	@Expose
	@SerializedName("more")
	public String more;
	
	@Expose
	@SerializedName("category_tip")
	public String category_tip;
	
	
}
