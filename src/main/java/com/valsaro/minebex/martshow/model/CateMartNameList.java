/*
 * Gson wrapper that maps the ms_names array of a response onto a list of CateMartName entries.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 分类品牌列表
 * 
 */
public class CateMartNameList extends MineBexBaseModel {

	@Expose
	@SerializedName("ms_names")
	public List<CateMartName> mMartshowNames;
	
}
