/*
 * Second brand section layout: a brand logo, names, a description, tip text, a target, coupon
 * texts, promotion images and a list of products, plus tracking data and begin and end times held
 * as ints. The section is valid only when the product list is non-null and non-empty.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfo;

import java.util.List;

public class MsHomeBrandV2Model extends BaseModel {

    @SerializedName("logo_square")
    public String logoSquare;

    @SerializedName("brand_desc")
    public String brandDesc;

    @SerializedName("brand")
    public String brand;

    @SerializedName("brand_name")
    public String brandName;

    @SerializedName("right_tip")
    public String rightTip;

    @SerializedName("target")
    public String target;

    @SerializedName("coupon_info")
    public List<String> couponInfo;

    @SerializedName("brand_promotion_imgs")
    public List<String> brandPromotionImgs;

    @SerializedName("item_lists")
    public List<ProductsBean> products;

    /**
     * Starts as an empty string rather than null.
     */
    @SerializedName("item_track_data")
    public String mItemTrackData = "";

    @SerializedName("gmt_begin")
    public int gmtBegin;

    @SerializedName("gmt_end")
    public int gmtEnd;

    @Override
    public boolean isValidity() {
        // isEmpty after the null check makes an empty list fail too.
        return products != null && !products.isEmpty();
    }

    /**
     * One product in the section; prices are plain ints from origin_price and price, and VIP
     * pricing comes as a separate object.
     */
    public static class ProductsBean extends MineBexBaseModel {

        @SerializedName("title")
        public String title;

        @SerializedName("img")
        public String img;

        @SerializedName("captain_cms_prefix")
        public String captainCmsPrefix;

        @SerializedName("origin_price")
        public int originPrice;

        @SerializedName("vip_price_info")
        public VipPriceInfo vipPriceInfo;

        @SerializedName("cms_color")
        public String cmsColor;

        @SerializedName("temai_price_color")
        public String temaiPriceColor;

        @SerializedName("captain_cms_desc")
        public String captainCmsDesc;

        @SerializedName("price")
        public int price;

        @SerializedName("iid")
        public int iid;

        @SerializedName("target")
        public String target;

        /**
         * Per-product tracking string, also empty by default.
         */
        @SerializedName("item_track_data")
        public String mItemTrackData = "";
    }
}
