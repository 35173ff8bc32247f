/*
 * Holds one page of self-product results parsed from JSON: the page number, a has-more flag, a
 * promotion title, the product items and the recommended brands.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.oversea.module.selfproduct.dto.MilkDiaperProductItem;
import com.valsaro.minebex.oversea.module.selfproduct.dto.SelfProductBrandCatDTO;

import java.util.List;

public class MilkDiaperList extends MineBexBaseModel {

    @SerializedName("page")
    public int mPage;

    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("list_promotion_title")
    public String listPromotionTitle;

    @SerializedName("self_product_items")
    public List<MilkDiaperProductItem> productItems;

    @SerializedName("recommend_brands")
    public List<SelfProductBrandCatDTO> recommendBrands;

    /**
     * The explicit empty constructor gives reflection-based parsers such as Gson a no-argument way
     * to build the object.
     */
    public MilkDiaperList() {

    }
}
