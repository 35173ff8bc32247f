/*
 * One collocation list entry: cid, begin and end times as longs, image, title and a text
 * background color string.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ColloctionItem extends MineBexBaseModel {
	@Expose
	@SerializedName("cid")
	public int mCId;
	@Expose
	@SerializedName("gmt_begin")
	public long mGmtBegin;
	@Expose
	@SerializedName("gmt_end")
	public long mGmtEnd;
	@Expose
	@SerializedName("img")
	public String mImage;
	@Expose
	@SerializedName("title")
	public String mTitle;
	@Expose
	@SerializedName("text_bg_color")
	public String mBackgroundColor;
}
