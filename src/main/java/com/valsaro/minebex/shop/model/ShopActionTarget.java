/*
 * Holds one shop action target that Gson reads from JSON, mapping keys such as rect and
 * is_sold_out onto public fields.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class ShopActionTarget {

	@SerializedName("rect")
	@Expose
	public int[] area;

	@SerializedName("url_type")
	@Expose
	public int urlType;

	@SerializedName("target")
	@Expose
	public String target = "";

	@SerializedName("mode")
	@Expose
	public int mode;

	/**
	 * Stays -1 when the key is absent, because Gson calls the no-argument constructor first.
	 */
	@SerializedName("is_sold_out")
	@Expose
	public int soldOut = -1;

	//弹窗内容
	@SerializedName("alert")
	@Expose
	public String alertMessage = "";

	public ShopActionTarget() {
		// Boolean.FALSE unboxes to false, so this print never runs.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
