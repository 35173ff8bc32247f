/*
 * Holds a paired block of items from the type_home_item_double entry. Each item carries a price, a
 * colour, badge icons and its own track data. isValidity accepts the block only with at least two
 * items.
 */
package com.valsaro.minebex.martshow.ex.category.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class MsDoubleModel extends MineBexBaseModel {
    @SerializedName("items")
    public List<DoubleItem> mItems;

    public boolean isValidity(){
        // Null or fewer than two entries fails; entries beyond the second still pass.
        return mItems!=null && mItems.size()>=2;
    }

    /**
     * Does not extend MineBexBaseModel, so each item carries its own track data field.
     */
    public static final class DoubleItem{
        @SerializedName("iid")
        public int itemId;
        @SerializedName("title")
        public String title;
        @SerializedName("img")
        public String image;
        @SerializedName("price")
        public int price;
        @SerializedName("target")
        public String target;
        @SerializedName("country_circle_icon")
        public String countryCircleIcon;
        @SerializedName("buying_info")
        public String buyingInfo;
        /**
         * Kept as the raw JSON string; no colour parsing happens here.
         */
        @SerializedName("main_color")
        public String mainColor;
        /**
         * Has no default, so it stays null when the JSON omits it, unlike the "" defaults in the
         * other models.
         */
        @SerializedName("item_track_data")
        public String itemTrackData;
        @SerializedName("icon_promotions")
        public List<IconPromotion> iconPromotions;
    }
}
