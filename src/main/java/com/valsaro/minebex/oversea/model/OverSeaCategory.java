/*
 * Gson data holder for one overseas category entry: an image, a title, a data string and a target,
 * each read from its JSON key.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 海外购分类
 */
@Deprecated
public class OverSeaCategory extends MineBexBaseModel {
	@Expose
	@SerializedName("img")
	public String mImg;

	@Expose
	@SerializedName("title")
	public String mTitle;

	@Expose
	@SerializedName("data")
	public String mData;
	
	@Expose
	@SerializedName("target")
	public String mTarget;


}
