/*
 * Wraps the hot item list read from "hot_items" together with a count.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TuanHotItemList extends MineBexBaseModel {

	@SerializedName("hot_items") @Expose
	public List<TuanHotItem> items;

	@Expose
	public int count;
}
