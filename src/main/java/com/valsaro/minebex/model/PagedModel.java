/*
 * Holds paging metadata read from JSON, where each @SerializedName gives the snake_case key that
 * Gson maps onto its m-prefixed field.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PagedModel extends MineBexBaseModel {
    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    /**
     * Filled from the "newest_count" key, which does not match the field name.
     */
    @Expose
    @SerializedName("newest_count")
    public int mNewCount;
}
