/*
 * Gson model of the high-return product block: a shared VipCellHeader, a product list and page
 * tracking data, with one nested product type.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * page_track_data reads "default" when the JSON omits it, and each product's item_track_data
 * follows the same rule.
 */
public class VipHighReturn extends MineBexBaseModel {

    /**
     * vip高返商品模块头部
     */

    @SerializedName("item_header")
    public VipCellHeader mVipCellHeader;

    /**
     * vip高返商品
     */

    @SerializedName("items")
    public List<VipHighReturnProduct> mVipHighReturnProducts;

    /**
     * 埋点信息
     */

    @SerializedName("page_track_data")
    public String mPageTrackData = "default";


    /**
     * One product with image, title, cms text and target, plus int price, product id and iid.
     */
    public static class VipHighReturnProduct extends MineBexBaseModel {

        /**
         * 商品的图标
         */

        @SerializedName("img")
        public String mImg;

        /**
         * 标题
         */

        @SerializedName("title")
        public String mTitle;

        /**
         * 价格
         */

        @SerializedName("price")
        public int mPrice;

        /**
         * cms描述
         */

        @SerializedName("cms_desc")
        public String mCmsDesc;

        /**
         * 跳转地址
         */

        @SerializedName("target")
        public String mTarget;

        /**
         * 商品id
         */

        @SerializedName("product_id")
        public int mProductId;

        /**
         * 商品的iid
         */

        @SerializedName("iid")
        public int mIId;


        /**
         * 商品的点击埋点信息
         */

        @SerializedName("item_track_data")
        public String mItemTrackData = "default";

    }
}
