/*
 * Favourite add or delete result; TuanCollectionHelper overwrites both ids with the caller's
 * values on success.
 */
package com.valsaro.minebex.tuan.goodthings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class CollectResult extends CommonData {
	@Expose
	@SerializedName("iid")
	public int mIId;
	
	@Expose
	@SerializedName("product_id")
	public int mProductId;
}
