/*
 * Holds one page of Trade results with a count and a page number, and exposes mTrades through
 * ListContainer.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;

import java.util.List;

public class TradeList extends MineBexBaseModel implements ListContainer<Trade> {
    @Expose
    @SerializedName(value = "trades")
    public List<Trade> mTrades;

    @Expose
    @SerializedName(value = "count")
    public int mCount;

    @Expose
    @SerializedName(value = "page")
    public int mPage;

    /**
     * Returns the parsed list itself, which is null when the response had no trades key.
     */
    @Override
    public List<Trade> getList() {
        return mTrades;
    }
}
