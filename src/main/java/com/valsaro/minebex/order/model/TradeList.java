/*
 * Carries a count and a list of Trade entries from JSON, and exposes the list through
 * ListContainer for code that handles lists generically.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Trade;

import java.util.List;

public class TradeList extends MineBexBaseModel implements ListContainer<Trade>{
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("trades")
    public List<Trade> mTrades;

    public TradeList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<Trade> getList() {
        // Returns the field itself, null if trades was absent.
        return mTrades;
    }
}
