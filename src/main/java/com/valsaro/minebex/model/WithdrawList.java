/*
 * Gson model for one page of withdrawal records: withdraw_records fills mWithdrawList, and count
 * is read alongside it.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WithdrawList extends MineBexBaseModel {
    @Expose
    @SerializedName("withdraw_records")
    public List<Withdraw> mWithdrawList;
    @Expose
    public int count;

}
