/*
 * Holds one goods entry for the grid, deserialized by Gson with each field filled from the JSON
 * key named in its @SerializedName annotation.
 */
package com.valsaro.minebex.martshow.goodsmix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 商品对象
 */
public class GoodsMix extends MineBexBaseModel{

	@Expose
	@SerializedName("product_id")
	public int mProductID;

	@Expose
	@SerializedName("iid")
	public int mIId;

	@Expose
	@SerializedName("title")
	public String mTitle;

	@Expose
	@SerializedName("img")
	public String mImg;

	/**
	 * Kept as a String, unlike mPriceOri and mPrice, which arrive as ints.
	 */
	@Expose
	@SerializedName("item_price")
	public String mItemPrice;// 划线价

	@Expose
	@SerializedName("price_ori")
	public int mPriceOri;//折前价

	@Expose
	@SerializedName("price")
	public int mPrice;//折后价

	@Expose
	@SerializedName("event_id")
	public int mEventID;

	@Expose
	@SerializedName("event_type")
	public String mEventType;

	@Expose
	@SerializedName("surplus_stock")
	public int mSurplusStock;

	@Expose
	@SerializedName("sale_num")
	public int mSaleNum;
}
