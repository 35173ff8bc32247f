/*
 * Gson model holding two strings, url and img, and two ints, width and height, each read from its
 * matching JSON key.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

public class OverseaGuidance extends MineBexBaseModel{

	@SerializedName("url")
	public String mUrl;
	@SerializedName("height")
	public int mHeight;
	@SerializedName("width")
	public int mWidth;
	@SerializedName("img")
	public String mImg;
	
}
