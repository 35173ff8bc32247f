/*
 * Gson model for one named show entry in a category listing. Its brand and show ids are strings,
 * unlike the int ids in MartShow, while event_id is read as an int.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CateMartName extends MineBexBaseModel{

	/**
	 * 展示名
	 */
	@Expose
	@SerializedName("title")
	public String mTitle;
	
	/**
	 * 品牌标识英文名
	 */
	@Expose
	@SerializedName("brand")
	public String mBrand;
	
	/**
	 * 拼音
	 */
	@Expose
	@SerializedName("pinyin")
	public String mPinYin;
	
	/**
	 * 品牌id
	 */
	@Expose
	@SerializedName("bid")
	public String mBid;
	
	/**
	 * 专场id
	 */
	@Expose
	@SerializedName("mid")
	public String mMid;
	
	/**
	 * 活动id
	 */
	@Expose
	@SerializedName("event_id")
	public int mEId;
	
	/**
	 * 活动类型
	 */
	@Expose
	@SerializedName("event_type")
	public String mEventType;
}
