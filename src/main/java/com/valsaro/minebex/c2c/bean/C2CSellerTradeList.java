/*
 * One page of seller orders decoded by Gson, with the total count, page number and page size, plus
 * refunds held in a second list of the same Order type. A missing list stays null rather than
 * empty.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Order;

import java.util.List;

public class C2CSellerTradeList extends MineBexBaseModel {
    @Expose
    @SerializedName("orders")
    public List<Order> mTradeList;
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
    @SerializedName("refunds")
    public List<Order> mRefunds;
}
