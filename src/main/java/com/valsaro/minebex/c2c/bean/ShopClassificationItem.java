/*
 * One shop product category parsed from JSON, with its id, its name and a nested list of
 * subcategories.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 描述：店铺商品分类Item
 */
public class ShopClassificationItem extends MineBexBaseModel {
	@Expose
	@SerializedName("class_id")
	public int mClassId;//分类ID

	@Expose
	@SerializedName("name")
	public String mClassName;//类型名称

	/**
	 * Null when the JSON omits the key.
	 */
	@Expose
	@SerializedName("subclassifications")
	public List<ShopSubClassificationItem> mSubItem;
}
