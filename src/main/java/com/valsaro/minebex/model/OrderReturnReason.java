/*
 * Pairs a numeric reason id with its description text, both read from JSON by Gson.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderReturnReason extends MineBexBaseModel {

	@Expose
	@SerializedName("reason_id")
	public int reason_id;

	@Expose
	@SerializedName("desc")
	public String desc;

}
