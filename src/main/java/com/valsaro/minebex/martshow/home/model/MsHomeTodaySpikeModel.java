/*
 * Flash-sale block holding TodaySpikeItem entries, each with image, title, target, prefix, price,
 * colors, an optional title icon and an optional badge. isValidity rejects a null or empty list.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 限时闪购
 */
public class MsHomeTodaySpikeModel extends BaseModel {

    @SerializedName("items")
    public List<TodaySpikeItem> mItems;

    @Override
    public boolean isValidity() {
        // An empty list fails just like a missing one.
        return mItems != null && mItems.size() > 0;
    }

    /**
     * Static nested class, so Gson can build it without an enclosing model instance.
     */
    public static class TodaySpikeItem extends MineBexBaseModel{
        @SerializedName("img")
        public String img;
        @SerializedName("title")
        public String title;
        @SerializedName("target")
        public String target;
        @SerializedName("prefix")
        public String prefix;
        @SerializedName("prefix_color")
        public String prefixColor;
        @SerializedName("price")
        public int price;
        @SerializedName("temai_price_color")
        public String temaiPriceColor;
        @SerializedName("title_icon")
        public ImageIconBean titleIcon;

        /**
         * Optional badge; null when the item has no badge key.
         */
        @SerializedName("badge")
        public BageBean badge;
    }

    /**
     * Badge text with its text color and background image, parsed from each item's badge object.
     */
    public static class BageBean extends MineBexBaseModel{
        @SerializedName("bg_img")
        public String bgImg;
        @SerializedName("text_color")
        public String textColor;
        @SerializedName("text")
        public String text;


    }
}
