/*
 * Holds the single "wait" value of a product update response, kept as a string.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class UpdateProductModle extends CommonData {
	@SerializedName("wait")
	@Expose
	public String mWait;
}
