/*
 * Holds the brand_titles object of the brand-category response as two strings, a target and a tip,
 * mapped by Gson.
 */
package com.valsaro.minebex.module.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SearchBrandTitle extends MineBexBaseModel{
	
	@Expose
	@SerializedName("target")
	public String target;
	
	@Expose
	@SerializedName("tip")
	public String tip;
	
	
}
