/*
 * Gson wrapper that maps the coupons array of a response onto a list of CouponBrand objects, with
 * no logic of its own.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CouponBrand;

import java.util.List;

public class CouponBrandList extends MineBexBaseModel {

	/**
	 * 品牌代金券列表
	 */
	@Expose
	@SerializedName("coupons")
	public List<CouponBrand> mCouponBrands;
}
