/*
 * Gson-mapped, Java-serializable item with id, title, current and original price, and image URL.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.io.Serializable;

public class MSItem extends MineBexBaseModel implements Serializable {
	/** 商品id*/
	@Expose
	public int iid;

	/** 商品标题*/
	@Expose
	@SerializedName("title")
	public String mTitle;

	/**
	 * Without SerializedName, Gson reads this from the JSON key price, as it does iid and img.
	 */
	@Expose
	public int price;

	/** 商品图片url*/
	@Expose
	public String img;

	/** 商品原价**/
	@Expose
	@SerializedName("price_ori")
	public int mPriceOrig;

	public MSItem() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
