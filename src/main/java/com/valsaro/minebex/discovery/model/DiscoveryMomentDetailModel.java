/*
 * Maps the detail response for one post: the post info and the brand info as nested objects, plus
 * one page of linked products that it exposes through ListModel. The paging fields count and size
 * those products.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * @Des 发现帖子详情。
 */
public class DiscoveryMomentDetailModel extends MineBexBaseModel implements ListModel<DiscoveryProduct> {
    @Expose
    @SerializedName("page")
    public int mPage;// 页码。

    @Expose
    @SerializedName("count")
    public int mCount;// 商品总数。

    @Expose
    @SerializedName("page_size")
    public int mPageSize;// 每页商品数。

    @Expose
    @SerializedName("moment_products")
    public List<DiscoveryProduct> mProducts; // 发现关联商品列表。

    @Expose
    @SerializedName("brand_info")
    public DiscoveryBrandInfoModel mBrandInfo; // 品牌信息：品牌ID、名称、logo、关注数

    @Expose
    @SerializedName("moment_info")
    public DiscoveryMomentInfoModel mMomentInfo; // 发现详情。

    @SerializedName("recom_id")
    public String mRecomId = "default";

    @SerializedName("page_track_data")
    public String mPageTrackData = "default";

    @Override
    public List<DiscoveryProduct> getList() {
        return mProducts;
    }
}
