/*
 * Gson model for one page of cash-balance records. It holds the paging fields count, page,
 * has_more and page_size, plus the BalanceItemMode rows, and each field is bound to its JSON key
 * and marked exposed.
 */
package com.valsaro.minebex.module.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BalaceListMode extends MineBexBaseModel {
    @SerializedName("count")
    @Expose
    public int mCount;

    @SerializedName("page")
    @Expose
    public int mPage;

    @SerializedName("has_more")
    @Expose
    public int mHasMore;

    @SerializedName("page_size")
    @Expose
    public int mPageSize;

    @SerializedName("cash_records")
    @Expose
    public List<BalanceItemMode> mRecords;
}
