/*
 * Gson-mapped stock response for one product: a total stock count plus a per-package list. Each
 * PackageStock pairs a travel_package_id, the same field TravelDetail.TravelPackage carries, with
 * that package's own stock.
 */
package com.valsaro.minebex.family.productdetail.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TravelStockResult extends MineBexBaseModel {

    @SerializedName("product_id")
    public int mProductId;

    @Expose
    @SerializedName("stock")
    public int mStock;

    @SerializedName("travel_packages")
    public List<PackageStock> mPackageStocks;

    public static class PackageStock {
        @SerializedName("travel_package_id")
        public int travelPackageId;

        @Expose
        @SerializedName("stock")
        public int stock;
    }
}
