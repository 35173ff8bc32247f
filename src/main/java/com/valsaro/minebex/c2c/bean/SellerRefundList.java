/*
 * Gson-mapped page of seller refunds. It extends MineBexBaseModel rather than PageModel, so
 * total_found, page_size and page are plain fields that the caller reads itself, next to the
 * is_mall_by_uid flag.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SellerRefundList extends MineBexBaseModel {
    @Expose
    @SerializedName("is_mall_by_uid")
    public boolean mIsMall;

    @Expose
    @SerializedName("total_found")
    public int mCount;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("page")
    public  int mPage;

    @Expose
    @SerializedName("data_message")
    public String mDataMessage;

    @Expose
    @SerializedName("refunds")
    public List<SellerRefundItem> mRefundList;
}
