/*
 * Holds one page of the recommended-products response as Gson reads it: a success flag, the page
 * number and size, whether more pages follow, and a list of entries. Each entry has a cell type, a
 * title, a target, an icon and a list of BB1X2Item products.
 */
package com.valsaro.minebex.member.mine.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.cell.model.BB1X2Item;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 猜你喜欢
 */
public class RecommendProductsModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;
    @SerializedName("page")
    public int page;
    @SerializedName("has_more")
    public boolean hasMore;
    @SerializedName("page_size")
    public int pageSize;
    @SerializedName("recom_items")
    public List<RecomItemsBean> recomItems;

    public static class RecomItemsBean extends MineBexBaseModel{

        /**
         * Fixed cell-type strings declared beside cellType, for comparison with its value.
         */
        public static final String DETAIL_RECOM_ITEMS_HEADER = "detail_recom_items_header";
        public static final String DETAIL_RECOM_ITEMS_PRODUCT = "detail_recom_items_product";

        @SerializedName("cell_type")
        public String cellType;
        @SerializedName("title")
        public String title;
        @SerializedName("target")
        public String target;
        @SerializedName("list")
        public List<BB1X2Item> list;
        @SerializedName("icon")
        public String icon;
    }
}
