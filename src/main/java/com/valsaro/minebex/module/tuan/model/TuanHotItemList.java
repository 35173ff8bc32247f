/*
 * Wraps a count and a list of TuanHotItem read from hot_items; count is parsed separately and
 * nothing ties it to the list size.
 */
package com.valsaro.minebex.module.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TuanHotItemList extends MineBexBaseModel {

	@Expose
	public int count;

	@Expose
	@SerializedName("hot_items")
	public List<TuanHotItem> items;
}
