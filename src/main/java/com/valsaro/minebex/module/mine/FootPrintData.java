/*
 * Gson model for one page of browsing history, parsed from the reply to FootPrintDataRequest. It
 * holds the success flag, the page number and size, and the viewed entries.
 */
package com.valsaro.minebex.module.mine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FootPrintData extends MineBexBaseModel {
    @SerializedName("success")
    @Expose
    public boolean success;

    @SerializedName("page")
    @Expose
    public int mPage;

    @SerializedName("page_size")
    @Expose
    public int mPageSize;

    /**
     * Each element is one viewed entry. Gson leaves the list null when the key is absent.
     */
    @SerializedName("browse_historys")
    @Expose
    public List<FootPrintList> mFootPrintList;
}
