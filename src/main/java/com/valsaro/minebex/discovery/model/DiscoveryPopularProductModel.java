/*
 * Maps one page of a product list from JSON, with page number, total count, page size,
 * recommendation id and page tracking string, and hands the products to list code through
 * ListModel. It has the same shape as DiscoveryHotSaleModel and reads the same discovery_items
 * key.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * @Des 人气单品
 */

public class DiscoveryPopularProductModel extends MineBexBaseModel implements ListModel<DiscoveryProduct> {
    @Expose
    @SerializedName("page")
    public int mPage;// 页码

    @Expose
    @SerializedName("count")
    public int mCount;// 商品数量。

    @Expose
    @SerializedName("page_size")
    public int mPageSize;// 每页商品数量。

    @Expose
    @SerializedName("discovery_items")
    public List<DiscoveryProduct> mDiscoveryProducts; // 商品集合。

    @SerializedName("recom_id")
    public String mRecomId = "default";

    @SerializedName("page_track_data")
    public String mPageTrackData = "default";

    @Override
    public List<DiscoveryProduct> getList() {
        return mDiscoveryProducts;
    }
}
