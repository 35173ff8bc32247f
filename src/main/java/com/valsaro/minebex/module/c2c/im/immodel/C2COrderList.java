/*
 * One page of orders from the order list response: the count, page number, page size and the
 * orders themselves, each filled by Gson from its JSON key.
 */
package com.valsaro.minebex.module.c2c.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class C2COrderList extends MineBexBaseModel{
	@Expose
	@SerializedName("count")
	public int mCount;
	@Expose
	@SerializedName("page")
	public int mPage;
	@Expose
	@SerializedName("page_size")
	public int mPageSize;
	@Expose
	@SerializedName("orders")
	public List<C2COrder> mOrderList;
}
