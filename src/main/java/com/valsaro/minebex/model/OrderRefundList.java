/*
 * Holds one page of refund records from JSON, with the count, page size and page number that came
 * with it; a missing list stays null.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderRefundList extends MineBexBaseModel {

	@Expose
	@SerializedName("order_refund_list")
	public List<OrderRefund> mOrderRefundList;

	@Expose
	@SerializedName("count")
	public int mCount;

	@Expose
	@SerializedName("page_size")
	public int mPageSize;

	@Expose
	@SerializedName("page")
	public int mPage;
}
