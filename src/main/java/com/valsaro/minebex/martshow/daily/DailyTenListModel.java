/*
 * Response model for the daily-ten list, filled by Gson. Each field carries @Expose and names its
 * JSON key in @SerializedName, so the key decides the mapping, not the field name. A key missing
 * from the response leaves its field at the Java default, null or 0.
 */
package com.valsaro.minebex.martshow.daily;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 每日十件列表数据
 *
 */
public class DailyTenListModel extends MineBexBaseModel {

	/**
	 * Stays null rather than an empty list when the key is absent.
	 */
	@Expose
	@SerializedName("daily_ten_items")
	public List<DailyTenItemModel> mDailyTenItem;// 正常数据

	@Expose
	@SerializedName("bottom_img")
	public String mBottomImg;// 底部banner

	@Expose
	@SerializedName("main_img")
	public String mMainImg;// 上部banner

	/**
	 * 顶部标题描述，可有可无
	 */
	@Expose
	@SerializedName("top_title")
	public String mTopTitle;

	/**
	 * 顶部的描述，可有可无
	 */
	@Expose
	@SerializedName("main_desc")
	public String mMainDesc;

	/**
	 * 底部banner广告URL
	 */
	@Expose
	@SerializedName("bottom_ad_url")
	public String mBottomAdUrl;

	/**
	 * 顶部图片宽度
	 */
	@Expose
	@SerializedName("main_img_width")
	public float mMainImgWidth;

	/**
	 * 顶部图片高度
	 */
	@Expose
	@SerializedName("main_img_height")
	public float mMainImgHeight;

	/**
	 * 底部图片宽度
	 */
	@Expose
	@SerializedName("bottom_img_width")
	public float mBottomImgWidth;

	/**
	 * 底部图片高度
	 */
	@Expose
	@SerializedName("bottom_img_height")
	public float mBottomImgHeight;

	/**
	 * 列表中期售数量
	 */
	@Expose
	@SerializedName("count")
	public int mCount;

	/**
	 * 过去有多少天的期售
	 */
	@Expose
	@SerializedName("totalDate")
	public int mTotalDay;

	/**
	 * page index，第几页
	 */
	@Expose
	@SerializedName("page")
	public int mPage;

	/**
	 * page size，每页多少条
	 */
	@Expose
	@SerializedName("page_size")
	public int mPageSize;

	/**
	 * Kept as the raw string read from the "date" key.
	 */
	@Expose
	@SerializedName("date")
	public String mDate;
}
