/*
 * One activity message parsed by Gson: id, title, abstract, image, link, creation time and status.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionItem extends MineBexBaseModel {

	@Expose
	@SerializedName("mid")
	public String mMid;

	@Expose
	@SerializedName("title")
	public String mTitle;

	@Expose
	@SerializedName("abstract")
	public String mAbstract;

	@Expose
	@SerializedName("img")
	public String mImg;

	@Expose
	@SerializedName("link")
	public String mLink;

	/**
	 * gmt_create is kept as a String here, while Message reads the same key as a long.
	 */
	@Expose
	@SerializedName("gmt_create")
	public String mGmtCreat;

	@Expose
	@SerializedName("status")
	public int mStatus;

}
