/*
 * Gson model for the shop home page reply: one page of simple moments plus the shop's header
 * information and an availability flag. getList hands the moments list to PageModel, while
 * ShopInfo groups the shop's avatar, images, follow state, counts, coupons and decoration modules.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

/**
 * Shop的首页返回结果
 * 包含基本商店信息以及时间线列表
 */
public class ShopHomeReqResult extends PageModel<ShopHomeListItem> {

    @Expose
    @SerializedName("simple_moments")
    public List<ShopHomeListItem> mShopHomeList;
    @Expose
    @SerializedName("shop_info")
    public ShopInfo mShopInfo;
    @Expose
    @SerializedName("shop_available")
    public int mShopAvailable;

    @Override
    public List<ShopHomeListItem> getList() {
        // The page content comes only from simple_moments; shop_info and shop_available are read
        // directly from their fields.
        return mShopHomeList;
    }

    /**
     * Plain holder, not a MineBexBaseModel. Its coupon and decoration lists are null when absent.
     */
    public static final class ShopInfo {
        @Expose
        @SerializedName("avatar")
        public String avatar;
        @Expose
        @SerializedName("background_img")
        public String backgroundImg;
        @Expose
        @SerializedName("follow_status")
        public int followStatus;
        @Expose
        @SerializedName("shop_name")
        public String shopName;
        @Expose
        @SerializedName("sales_count")
        public int salesCount;
        @Expose
        @SerializedName("product_count")
        public int productCount;
        @Expose
        @SerializedName("title_img")
        public String titleImg;
        @Expose
        @SerializedName("mall_avatar")
        public String mallAvatar;
        /**
         * Each entry is parsed as a ShopCoupon, so it also carries activityId and mApplyOut.
         */
        @Expose
        @SerializedName("coupon_activitys")
        public List<ShopCoupon> couponActivitys;
        /**
         * Each entry is a ShopDecoration with its own list of pictures.
         */
        @Expose
        @SerializedName("decorations")
        public List<ShopDecoration> decorations;
    }
}
