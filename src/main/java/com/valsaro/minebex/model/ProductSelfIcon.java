/*
 * Gson model for an icon address and its width and height, taken from the named JSON keys; it is
 * Serializable, not Parcelable.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 运营自定义 Icon
 */
public class ProductSelfIcon extends MineBexBaseModel implements Serializable {
	@SerializedName("icon")
	public String mIcon; // Icon 地址
	@SerializedName("icon_width")
	public int mIconWidth;
	@SerializedName("icon_height")
	public int mIconHeight;
}
