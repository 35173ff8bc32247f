/*
 * Holds a header image's URL and pixel size, which Gson fills from the url, width and height keys,
 * and tells whether the image can be shown.
 */
package com.valsaro.minebex.tuan.tuan.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 头部图
 */
public class HeaderImage extends MineBexBaseModel {

	@Expose
	@SerializedName("url")
	public String mUrl;

	@Expose
	@SerializedName("width")
	public int mWidth;

	@Expose
	@SerializedName("height")
	public int mHeight;

	public HeaderImage() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * True only when the URL is non-empty and both sizes are above zero, so a width or height of 0
	 * makes the image unusable.
	 */
	public boolean isVailable(){
		return !TextUtils.isEmpty(mUrl) && mHeight > 0 && mWidth > 0;
	}
}
