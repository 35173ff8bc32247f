/*
 * Holds the selectable return reasons and a title for them, read from JSON; an absent reasons key
 * leaves the list null.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderReturnReasonList extends MineBexBaseModel {

	@Expose
	@SerializedName("order_return_reasons")
	public List<OrderReturnReason> mOrderReturnReasons;

	@Expose
	@SerializedName("title")
	public String title;
}
