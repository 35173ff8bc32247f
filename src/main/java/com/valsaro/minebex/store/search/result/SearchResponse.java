/*
 * Gson model of one page of search results: the page number, a more-pages flag, and the products.
 * Each product carries the display fields the result cards use and a route string. The @Expose
 * marks include these fields when Gson is set to require them.
 */
package com.valsaro.minebex.store.search.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public final class SearchResponse {

    @Expose
    @SerializedName("page")
    public int page;
    @Expose
    @SerializedName("has_more")
    public int hasMore;
    @Expose
    @SerializedName("items")
    public List<SearchItem2> items;

    public static final class SearchItem2 {

        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("img")
        public String img;
        /**
         * Whole-number prices, passed unchanged to the price view and the struck-through
         * original-price helper.
         */
        @Expose
        @SerializedName("price")
        public int price;
        @Expose
        @SerializedName("price_ori")
        public int priceOri;
        @Expose
        @SerializedName("sale_tip")
        public String saleTip;
        /**
         * The adapter shows the sold-out badge only when this is exactly 0.
         */
        @Expose
        @SerializedName("stock")
        public int stock;
        @Expose
        @SerializedName("icon_promotions")
        public List<IconPromotion> iconPromotions;
        /**
         * Route string that HBRouter opens when the card is tapped.
         */
        @Expose
        @SerializedName("target")
        public String target;

    }
}
