/*
 * Named category whose blocks array maps to ClassifyAds entries, each a typed block of ads.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassCategory extends MineBexBaseModel {
	
	@Expose
	@SerializedName("category_name")
	public String category_name;
	
	@Expose
	@SerializedName("blocks")
	public List<ClassifyAds> classifyAdses;
}
