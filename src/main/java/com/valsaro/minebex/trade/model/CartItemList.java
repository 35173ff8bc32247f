/*
 * Holds a cart response: valid cart items, invalid products with their count, CardTip promotion
 * tips, integer price totals, paging values, and pre-add items. Fields that have a SerializedName
 * are read from that key; the others keep their own field names.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.Product;

import java.util.List;

public class CartItemList extends MineBexBaseModel {

	@Expose
	@SerializedName("tips")
	public List<CardTip> mTips;
	@Expose
	@SerializedName("cart_items")
	public List<CartItem> mCartItems;
	@Expose
	@SerializedName("cart_invalid_items")
	public List<Product> mInvalidItems;
	@Expose
	@SerializedName("invalid_count")
	public int mInvalidCount;
	@Expose
	@SerializedName("count")
	public int mCount;
	@Expose
	public int total_price;
	public int total_taxes_price;
	@Expose
	public int total_price_off;
	@Expose
	public int total_discount_fee;
	@Expose
	@SerializedName("page")
	public int mPage;
	@Expose
	@SerializedName("page_size")
	public int mPageSize;

	@SerializedName("cart_pre_hot_items")
	public List<PreAddCartItem> mPreAddCartItems;

        @SerializedName("message")
        public String message;

        @SerializedName("success")
        public boolean success;

    @SerializedName("block_refresh")
    public String block_refresh;

	/**
	 * One pre-add item: item id, image, title, integer prices, SKU properties, quantity, begin
	 * time as a long and cart id, each read from its annotated key.
	 */
	public static class PreAddCartItem extends MineBexBaseModel {
        @SerializedName("iid")
        public int iid;

        @SerializedName("img")
        public String img;

        @SerializedName("title")
        public String title;

        @SerializedName("price")
        public int price;

        @SerializedName("origin_price")
        public int origin_price;

		@SerializedName("sku_props")
        public String sku_props;

		@SerializedName("num")
        public int num;

		@SerializedName("gmt_begin")
        public long gmt_begin;

		@SerializedName("cart_id")
        public int cart_id;

        /**
         * Has no annotation, so it is not tied to any named JSON key.
         */
        public boolean _last_item;
    }
}
