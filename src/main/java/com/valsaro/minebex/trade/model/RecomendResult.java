/*
 * Gson-mapped model for a recommendation block, holding its id, title and item list, read from the
 * recom_id, recom_title and recom_items keys.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.RecomendItem;

import java.util.List;

public class RecomendResult extends MineBexBaseModel {

	@SerializedName("recom_id")
	public String mRecomId;

	@SerializedName("recom_title")
	public String mTitle;

	@SerializedName("recom_items")
	public List<RecomendItem> mRecList;
}
