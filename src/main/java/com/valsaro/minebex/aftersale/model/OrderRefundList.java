/*
 * Gson model for one page of refund records, with the page number, page size and a count next to
 * the list.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OrderRefundList extends MineBexBaseModel {

    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    @Expose
    @SerializedName("count")
    public int mCount;
    /**
     * Holds OrderRefund entries, parsed by the same Gson field mapping as each single refund.
     */
    @Expose
    @SerializedName("order_refund_list")
    public List<OrderRefund> mOrderRefundList;

}
