/*
 * Paged Gson model whose recom_items key holds the TuanLimitMore recommendations.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class TuanLimitMoreList extends PagedModel{
    @Expose
    @SerializedName("recom_items")
    public List<TuanLimitMore> moreItems;
}
