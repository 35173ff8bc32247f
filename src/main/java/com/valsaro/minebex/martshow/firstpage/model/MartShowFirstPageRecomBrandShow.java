/*
 * Model for a recommended-brand block: a title, a target and a list of Brand entries, each with
 * sale items that carry images. isValidity prunes in place on two levels. Each Brand prunes its
 * own sale items through isValidity2, brands that fail are dropped, and at least three brands must
 * remain.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Iterator;
import java.util.List;

/**
 * 首页-推荐品牌活动秀 model
 */
public class MartShowFirstPageRecomBrandShow extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("brands")
    public List<Brand> items;

    /**
     * 真是有效性判断，数据合法化：data后面有items对象，items是一个集合，并且集合中的对象数量必须大于等于3
     */
    public boolean isValidity() {
        // Fewer than three brands fails at once, before any pruning, so the list is left untouched
        // in that case.
        if (items == null || items.size() < 3) {
            return false;
        }
        Iterator<Brand> brandIterator = items.iterator();
        while (brandIterator.hasNext()) {
            Brand brand = brandIterator.next();
            if (brand == null || !brand.isValidity2()) {
                // Removal goes through the iterator so the list can shrink while it is walked, and
                // the list stays pruned for later readers. Example: four brands, where one keeps
                // only two sale items with images, leave three brands, so the method returns true.
                brandIterator.remove();
            }
        }
        return items.size() >= 3;
    }

    public static class Brand {

        @Expose
        @SerializedName("top_sale_items")
        public List<SaleItem> mTopSaleItems;

        @Expose
        @SerializedName("target")
        public String target;

        @Expose
        @SerializedName("head_bg_img")
        public String headBgImg;

        @Expose
        @SerializedName("brand_logo")
        public String brandLogo;

        @Expose
        @SerializedName("brand_name")
        public String brandName;

        @Expose
        @SerializedName("total_sales_info")
        public String totalSalesInfo;

        /**
         * 真是有效性判断，数据合法化：item中有top_sale_items对象，top_sale_items是一个集合，并且集合中的对象数量必须大于等于3
         */
        private boolean isValidity2() {
            if (mTopSaleItems == null || mTopSaleItems.size() < 3) {
                return false;
            }
            Iterator<SaleItem> saleItemIterator = mTopSaleItems.iterator();
            while (saleItemIterator.hasNext()) {
                SaleItem saleItem = saleItemIterator.next();
                // Sale items that are null or have an empty img are removed from mTopSaleItems in
                // place before the count of three is checked again.
                if (saleItem == null || StringUtils.isEmpty(saleItem.mImg)) {
                    saleItemIterator.remove();
                }
            }
            return mTopSaleItems.size() >= 3;
        }

    }

    public static class SaleItem {
        @Expose
        @SerializedName("img")
        public String mImg;

    }

}
