/*
 * Gson model for a single VIP product row. VipSelectItem reads it only when items holds exactly
 * one entry. Unlike the double model, each Item overrides the analyse methods: it reports its iid
 * as the id and its own track data. It also carries a VipIcon sized by width and height.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class VipSingleModel extends MineBexBaseModel {
    /**
     * VipSelectItem uses this list only when its size is 1.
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
        @SerializedName("cms_price")
        public int mCmsPrice;
        @SerializedName("vip_icon")
        public VipIcon mVipIcon;
        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotions;
        @SerializedName("item_track_data")
        public String mItemTrackData="";

        /**
         * String concatenation turns a null mIId into "null" rather than throwing.
         */
        @Override
        public String analyseId() {
            return ""+mIId;
        }

        /**
         * Returns the item's own track data, which starts as "".
         */
        @Override
        public String analyseIdTrackData() {
            return mItemTrackData;
        }
    }

    /**
     * Icon URL with its integer width and height, read from "icon_width" and "icon_height".
     */
    public static class VipIcon extends MineBexBaseModel {
        @SerializedName("icon")
        public String mIcon;
        @SerializedName("icon_width")
        public int mIconWidth;
        @SerializedName("icon_height")
        public int mIconHeight;

    }
}
