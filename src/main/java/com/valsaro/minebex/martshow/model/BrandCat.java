/*
 * Gson model of one brand category. It holds an int cid and an int count, a name, a sizes array
 * mapped to the inner Size class (each with a name and an int vid), and a sizes_label string.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 品牌分类model
 * 
 */

public class BrandCat extends MineBexBaseModel {

	public class Size extends MineBexBaseModel {
		@Expose
		@SerializedName("name")
		public String name;
		@Expose
		@SerializedName("vid")
		public int vid;
	}

	/**
	 * 品牌分类id
	 */
	@Expose
	@SerializedName("cid")
	public int mCid;

	/**
	 * 品牌分类名称
	 */
	@Expose
	@SerializedName("name")
	public String mName;

	/**
	 * 本季上新
	 */
	@Expose
	@SerializedName("count")
	public int mCount;

	/**
	 * 对应的尺寸
	 */
	@Expose
	@SerializedName("sizes")
	public List<Size> sizes;

	/**
	 * 对应的尺寸标签
	 */
	@Expose
	@SerializedName("sizes_label")
	public String mSizeLabel;
}
