/*
 * Gson model of one page of orders. mCount, mPage and mPageSize come from the count, page and
 * page_size keys, and mOrderList holds C2COrder entries, the type C2COrderAdapter renders.
 */
package com.valsaro.minebex.c2c.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 订单列表
 */
public class C2COrderList extends MineBexBaseModel {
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
