/*
 * Gson model for one page of browse-history results: the success flag, the history entries, and
 * the paging values the response reports.
 */
package com.valsaro.minebex.mine.footprint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FootPrintData extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean success;

    /**
     * Stays null when the response omits this key.
     */
    @Expose
    @SerializedName("browse_historys")
    public List<FootPrintList> mFootPrintList;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("page")
    public int mPage;
}
