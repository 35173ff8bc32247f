/*
 * Gson bean for an order listing that holds orders, trades, a count and a data message, and
 * reports itself to the ListModel frame through getList.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.Trade;

import java.util.Arrays;
import java.util.List;

public class C2COrderList extends MineBexBaseModel implements ListModel<Order>
{

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("orders")
    public List<Order> mOrders;

    @Expose
    @SerializedName("trades")
    public List<Trade> mTrades;

    @Expose
    @SerializedName("data_message")
    public String mDataMessage;

    // A single placeholder entry stands for a non-empty result
    @Override
    public List<Order> getList()
    {
        // Returns null only when both lists are empty, and otherwise a one-element list holding a
        // new Order. For example, one trade and zero orders still reads as non-empty.
        return mOrders.isEmpty() && mTrades.isEmpty() ? null : Arrays.asList(new Order());
    }
}
