/*
 * Response holding only a list of CardTip, the same element type that CartItemList carries.
 */
package com.valsaro.minebex.settlement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

public class PromotionCartTips extends CommonData{

	@Expose
	@SerializedName("tips")
	public List<CardTip> mTips;

}
