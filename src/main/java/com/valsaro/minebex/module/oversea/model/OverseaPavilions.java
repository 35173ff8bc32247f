/*
 * One country pavilion with its country name, image and link, read from JSON.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OverseaPavilions extends MineBexBaseModel{

	@Expose
	@SerializedName("country")
	public String mCountry;

	@Expose
	@SerializedName("img")
	public String mImg;

	/**
	 * Stored as an unchecked string.
	 */
	@Expose
	@SerializedName("url")
	public String mUrl;

}
