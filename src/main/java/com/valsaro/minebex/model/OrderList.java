/*
 * Holds one page of order results parsed by Gson: a count, a page number and two lists keyed
 * orders and trades. It exposes them through ListContainer.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;

import java.util.Arrays;
import java.util.List;

public class OrderList extends MineBexBaseModel implements ListContainer<Order> {
	
	
	@Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page")
    public int mPage;
    
	//换新订单字段
    @Expose
    @SerializedName("orders")
    public List<Order> mOrders;

  //老订单字段
    @Expose
    @SerializedName("trades")
    public List<Trade> mTrades;


	@Override
	public List<Order> getList() {
		// Both lists are dereferenced, so each must be non-null. When both are empty it returns
		// null. Otherwise it returns a one-element list holding a newly built Order; for example,
		// two orders and no trades still give a list of size 1.
		if(mOrders.isEmpty() && mTrades.isEmpty()) {
			return null;
		}else {
			return Arrays.asList(new Order());
		}
	}
}
