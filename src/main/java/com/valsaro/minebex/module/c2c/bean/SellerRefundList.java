/*
 * One page of a seller's refunds, together with paging data and the is_mall_by_uid flag.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SellerRefundList extends MineBexBaseModel {

    /**
     * Filled from the total_found key, not from count.
     */
    @Expose
    @SerializedName("total_found")
    public int mCount;

    //请求页码
    @Expose
    @SerializedName("page")
    public int mPage;

    //每页大小
    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    //是否为白菜
    @Expose
    @SerializedName("is_mall_by_uid")
    public boolean mIsMall;

    @Expose
    @SerializedName("refunds")
    public List<SellerRefundItem> mRefundList;

}
