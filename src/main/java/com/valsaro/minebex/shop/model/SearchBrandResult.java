/*
 * Paging wrapper for brand search results: Gson fills goods_items into mGoods, and getList returns
 * that list, which is null when the key is missing.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class SearchBrandResult extends PageModel<SearchBrandItem> {

    @Expose
    @SerializedName("goods_items")
    public List<SearchBrandItem> mGoods;

    @Override
    public List<SearchBrandItem> getList() {
        return mGoods;
    }
}
