package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import java.util.List;

/**
 * Not a MineBexBaseModel; only holds recommended tuan items and their count.
 */
public class TuanRecomItems {

	@SerializedName("tuan_items")
	@Expose
	public List<TuanItem> recomList;
	
	@Expose
	public int count;

}
