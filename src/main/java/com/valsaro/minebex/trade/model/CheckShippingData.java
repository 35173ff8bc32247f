/*
 * Holds a shipping check result: the MSItem list, per-group shipping fee and tax maps, and the
 * overall fee total. Gson reads the JSON object keys of both maps as Integer values.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MSItem;

import java.util.HashMap;
import java.util.List;

public class CheckShippingData extends CommonData {

	@Expose
	@SerializedName("ms_items")
	public List<MSItem> mMSItems;

	/**
	 * key为ps(渠道专享商品组)，value为运费
	 */
	@Expose
	@SerializedName("shipping_fee_map")
	public HashMap<Integer, Integer> shippingFeeMap;
	/**
	 * key-ms value-税费
	 */
	@SerializedName("shipping_tax_fee_map")
	public HashMap<Integer,Integer> shippingTaxesMap;

	/**
	 * 合计所有的运费
	 */
	@SerializedName("total_shipping_fee")
	public int totalShippingFee;
}
