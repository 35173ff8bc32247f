package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Shop Banner 模块的点击处理
 */
public final class ShopBannerAction {
	/**
	 * 点击目标
	 */
	@Expose
	@SerializedName("target")
	public String target = "";
	
	/**
	 * 目标URL的类型
	 */
	@Expose
	@SerializedName("url_type")
	public int urlType;
	
	/** Banner图显示模式 */
	@Expose
	@SerializedName("mode")
	public int displayMode;
	
	/** 点击区域 */
	@Expose
	@SerializedName("rect")
	public int[] bounds;
	
	/** 目标商品是否已下架 */
	@Expose
	@SerializedName("is_sold_out")
	public int soldOut = -1;
	
	/** 弹窗的提醒文案 */
	@Expose
	@SerializedName("alert")
	public String alertText = "";
}
