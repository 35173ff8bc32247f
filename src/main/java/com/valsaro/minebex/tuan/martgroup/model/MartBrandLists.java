/*
 * Gson-mapped page of brands: paging fields come from PagedModel, and the brand_items array fills
 * mMartItems for ListContainer callers.
 */
package com.valsaro.minebex.tuan.martgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class MartBrandLists extends PagedModel implements ListContainer<MartBrand> {

    @SerializedName("brand_items")
    @Expose
    public List<MartBrand> mMartItems;

    @Override
    public List<MartBrand> getList() {
        // Returns the field itself, so this is null when brand_items was absent.
        return mMartItems;
    }
}
