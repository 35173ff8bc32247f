/*
 * Extends the shared CommonData response with the iid and product id parsed from JSON, so a
 * collect result names the item and product it belongs to.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * @Des 收藏结果
 */

public class DiscoveryCollectResult extends CommonData {
    @Expose
    @SerializedName("iid")
    public int mIId;// 收藏时保存iid。

    @Expose
    @SerializedName("product_id")
    public int mProductId;// 收藏时保存productId。
}
