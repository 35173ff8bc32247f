/*
 * Gson-mapped model for one category: its name, tip and a "more" string, plus a list of Ads
 * entries under category_brands. Only fields marked @Expose take part when Gson is set to require
 * that annotation.
 */
package com.valsaro.minebex.module.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CategoryBrands extends MineBexBaseModel{
	@Expose
	@SerializedName("category_name")
    public String category_name;
	@Expose
	@SerializedName("category_tip")
    public String category_tip;
	@Expose
	@SerializedName("more")
    public String more;
	@Expose
	@SerializedName("category_brands")
    public List<Ads> category_brands;
}
