/*
 * Wraps the "tips" list of a response, using the same CardTip type as CartItemList.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

public class PromotionCartTips extends CommonData {

	@Expose
	@SerializedName("tips")
	public List<CardTip> mTips;

}
