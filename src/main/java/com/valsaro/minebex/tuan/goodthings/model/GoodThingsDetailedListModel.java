/*
 * Gson model for one group in the good-things list: a titled, themed block with a jump target, an
 * optional banner image and the images of its products. Both tracking ids come from the theme id.
 */
package com.valsaro.minebex.tuan.goodthings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class GoodThingsDetailedListModel extends MineBexBaseModel{
	
	/**
	 * Named template kinds; nothing in this class compares mTemplateType against them.
	 */
	public static final int TYPE_THREE_PRODUCTS = 1;
	public static final int TYPE_BANNER = 2;

	@Expose
	@SerializedName("jump_target")
	public String mJumpTarget;
	
	@Expose
	@SerializedName("desc")
	public String mDesc;
	
	@Expose
	@SerializedName("items")
	public List<ProductItem> mItemProductList;
	
	@Expose
	@SerializedName("total_count")
	public int mTotalCount;
	
	@Expose
	@SerializedName("template_type")
	public int mTemplateType;
	
	@Expose
	@SerializedName("location")
	public int mLocation;
	
	@Expose
	@SerializedName("banner")
	public String mBannerImgUrl;
	
	@Expose
	@SerializedName("theme_id")
	public int mThemeId;
	
	@Expose
	@SerializedName("title")
	public String mTitle;
	
	/**
	 * Holds only the image URL of one product in the group.
	 */
	public static class ProductItem {
		@Expose
		@SerializedName("img")
		public String imageUrl;
	}

	@Override
	public String analyseId() {
		// Theme id as decimal text, e.g. 42 becomes "42"; analyseRecomId returns the same string.
		return String.valueOf(mThemeId);
	}

	@Override
	public String analyseRecomId() {
		return  String.valueOf(mThemeId);
	}
 }
