/*
 * Today's hot-sale product list parsed from items. Each ItemsBean carries id, image, price, title,
 * tags, target, VIP price info, a sized title icon, and commission and price color strings. No
 * validity check is defined here, so callers get nulls for missing keys.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfo;

import java.util.List;

public class MsTodayHotSaleProductModel extends MineBexBaseModel {
    @SerializedName("items")
    public List<ItemsBean> items;

    public static class ItemsBean extends MineBexBaseModel {
        @SerializedName("iid")
        public int iid;

        @SerializedName("img")
        public String img;

        @SerializedName("price")
        public int price;

        @SerializedName("title")
        public String title;

        @SerializedName("price_desc")
        public String priceDesc;

        @SerializedName("promotion_tag")
        public List<String> promotionTag;

        @SerializedName("target")
        public String target;

        /**
         * Same VipPriceInfo type that MsHomePosterModel parses from this key.
         */
        @SerializedName("vip_price_info")
        public VipPriceInfo vipPriceInfo;

        @SerializedName("title_icon")
        public TitleIconBean titleIcon;

        @SerializedName("cms_color")
        public String cmsColor;

        @SerializedName("captain_cms_desc")
        public String captainCmsDesc;

        /**
         * These fields keep their key names, unlike MsHomePosterModel, which maps
         * captain_cms_prefix and captain_cms_desc to mCommissionDesc and mCommissionValue.
         */
        @SerializedName("captain_cms_prefix")
        public String captainCmsPrefix;

        @SerializedName("temai_price_color")
        public String temaiPriceColor;

        /**
         * Title icon with its own pixel width and height. It is a static nested type separate from
         * the ImageIconBean used by the spike model.
         */
        public static class TitleIconBean extends MineBexBaseModel {
            @SerializedName("img")
            public String img;

            @SerializedName("width")
            public int width;

            @SerializedName("height")
            public int height;
        }
    }
}
