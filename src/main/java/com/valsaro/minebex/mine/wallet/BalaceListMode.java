/*
 * Gson model for one page of cash balance records: the paging fields of the response and the list
 * of records. Each field is mapped from its JSON key and included through Expose.
 */
package com.valsaro.minebex.mine.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BalaceListMode extends MineBexBaseModel {

    @SerializedName("has_more")
    @Expose
    public int mHasMore;
    @SerializedName("count")
    @Expose
    public int mCount;
    @SerializedName("page")
    @Expose
    public int mPage;
    @SerializedName("page_size")
    @Expose
    public int mPageSize;
    @SerializedName("cash_records")
    @Expose
    public List<BalanceItemMode> mRecords;

}
