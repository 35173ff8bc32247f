/*
 * Gson model of a shop's header and home sections: background and avatar images, name, follow
 * status, chat flag, position priority, hot items with their title and target, brand types, coupon
 * activities, decorations and page track data. Item describes one product. Its overrides of
 * analyseId and analyseIdTrackData give MineBexBaseModel the item id as text and the item's track
 * data.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class ShopInfo extends MineBexBaseModel {
    @SerializedName("background_img")
    public String bgImg;

    @SerializedName("wpshop_avatar")
    public String avatar;

    @SerializedName("shop_name")
    public String shopName;

    /**
     * follow_status arrives as an int, not a boolean, so any number the server sends is kept as
     * is.
     */
    @SerializedName("follow_status")
    public int followSate;

    @SerializedName("sales_fans_desc")
    public String saleAndFanDesc;

    @SerializedName("is_im")
    public boolean hasIm;

    @SerializedName("position_priority")
    public int posPri;

    @SerializedName("hot_items")
    public List<Item> hotItems;

    @SerializedName("hot_items_title")
    public String hotItemsTitle;

    @SerializedName("hot_title_desc")
    public String hotTitle;

    @SerializedName("hot_items_target")
    public String hotItemsTarget;

    @SerializedName("wpshow_types")
    public List<BrandType> brandTypeList;

    @SerializedName("coupon_activities")
    public List<CouponModel> couponActivities;

    @SerializedName("decorations")
    public List<HotSpotList> decorations;

    @SerializedName("page_track_data")
    public String mPageTrackData;

    /**
     * Item is a non-static inner class, so code that creates one with new needs an enclosing
     * ShopInfo instance.
     */
    public class Item extends MineBexBaseModel {
        /**
         * price and price_ori are read as ints, while item_price is kept as text.
         */
        @SerializedName("price")
        public int price;

        @SerializedName("item_price")
        public String mItemPrice;

        @SerializedName("price_ori")
        public int priceOri;

        @SerializedName("img")
        public String img;

        @SerializedName("target")
        public String target;

        @SerializedName("iid")
        public int iid;

        @SerializedName("title")
        public String title;

        @SerializedName("product_id")
        public int pdt;

        @SerializedName("gmt_begin")
        public long gmtBegin;

        @SerializedName("gmt_end")
        public long gmtEnd;

        @SerializedName("sale_tip")
        public String tip;

        @SerializedName("event_id")
        public int eventId;

        @SerializedName("biz_type")
        public String eventType;

        @SerializedName("icon_promotions")
        public List<IconPromotion> iconPromotionList;

        @SerializedName("item_track_data")
        public String item_track_data;

        public String pageTrackData;

        /**
         * Joins iid and the track data with a pipe. For example, iid 42 with track "abc" gives
         * "42|abc", and a null track gives "42|null".
         */
        public String getComposeId() {
            return iid + "|" + item_track_data;
        }

        @Override
        public String analyseIdTrackData() {
            return item_track_data;
        }

        @Override
        public String analyseId() {
            // Concatenating with an empty string turns the int id into text, so 42 becomes "42".
            return iid + "";
        }

    }
}
