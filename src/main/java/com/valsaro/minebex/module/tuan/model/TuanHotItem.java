/*
 * Extends TuanItem with one corner badge image, read from the JSON key tag_img.
 */
package com.valsaro.minebex.module.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TuanHotItem extends TuanItem{

	@Expose
	@SerializedName("tag_img")
	public String mTagImage;// 角标图片
}
