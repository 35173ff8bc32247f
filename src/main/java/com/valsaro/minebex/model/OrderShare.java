/*
 * Holds an image, a title, and a price and origin price as int values, all read by Gson; the class
 * also implements Serializable.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderShare extends MineBexBaseModel implements Serializable {
	@Expose
	@SerializedName("img")
	public String img;
	@Expose
	@SerializedName("price")
	public int price;
	@Expose
	@SerializedName("title")
	public String title;

	@Expose
	@SerializedName("origin_price")
	public int origin_price;

}
