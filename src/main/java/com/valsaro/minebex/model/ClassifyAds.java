/*
 * One block in a category page: an int block type, a name and its subdivision entries as Ads.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;

import java.util.List;

public class ClassifyAds extends MineBexBaseModel {
	@SerializedName("block_type")
	@Expose
	public int mBlockType;
	
	@SerializedName("block_name")
	@Expose
	public String block_name;
	
	@SerializedName("subdivision_categorys")
	@Expose
	public List<Ads> subdivisionCategorys;
	
}
