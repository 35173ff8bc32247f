/*
 * Gson model for a row of VIP products. VipSelectItem reads it for track ids only when the items
 * list holds exactly two entries. Each Item carries display fields, prices, a target link,
 * promotion icons and a product icon whose width and height come with it.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class VipDoubleModel extends MineBexBaseModel{
/**
 * VipSelectItem builds the double-row track string only when this list has size 2; any other size
 * falls through to the single model.
 */
@SerializedName("items")
public List<Item> mItems;

    public static class Item extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;
        @SerializedName("price")
        public int mPrice;
        @SerializedName("product_id")
        public String mProductId;
        @SerializedName("iid")
        public String mIId;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("event_type")
        public String mEventType;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("buying_info")
        public String mBuyingInfo;
        /**
         * Integer price taken from "cms_price", kept apart from the "price" field above.
         */
        @SerializedName("cms_price")
        public int mCmsPrice;
        @SerializedName("product_icon")
        public ProductIcon mProductIcon;
        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotions;
        /**
         * Initialised to "" rather than null; VipSelectItem joins it after the iid as
         * "iid|trackData".
         */
        @SerializedName("item_track_data")
        public String mItemTrackData="";

    }

    /**
     * Icon URL together with its integer width and height, read from "icon_width" and
     * "icon_height".
     */
    public static class ProductIcon  extends MineBexBaseModel{
        @SerializedName("icon")
        public String mIcon;
        @SerializedName("icon_width")
        public int mIconWidth;
        @SerializedName("icon_height")
        public int mIconHeight;


    }
}
