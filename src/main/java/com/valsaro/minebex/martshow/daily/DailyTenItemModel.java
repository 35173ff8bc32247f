/*
 * Holds one daily-deal item as read from JSON through Gson, with each public field filled from the
 * key named in its SerializedName annotation. Only fields marked Expose take part when Gson is set
 * to skip unannotated fields, and every field here carries both annotations. Number fields default
 * to 0 and string fields to null when their key is absent.
 */
package com.valsaro.minebex.martshow.daily;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Extends MineBexBaseModel, so any fields or helpers declared there come along with these item
 * fields.
 */
public class DailyTenItemModel extends MineBexBaseModel {

	@Expose
	@SerializedName("gmt_end")
	public int mGmtEnd;

	@Expose
	@SerializedName("brand")
	public String mBrand;

	@Expose
	@SerializedName("vid")
	public int mVid;

	@Expose
	@SerializedName("cat_desc")
	public String mCatDesc;

	@Expose
	@SerializedName("stock")
	public int mStock;

	@Expose
	@SerializedName("mPrice")
	public int mPrice;

	@Expose
	@SerializedName("logo")
	public String mLogo;

	@Expose
	@SerializedName("gmt_begin")
	public int mGmtBegin;

	@Expose
	@SerializedName("title")
	public String mTile;

	@Expose
	@SerializedName("iid")
	public int mIid;

	@Expose
	@SerializedName("discount")
	public int mDiscount;

	@Expose
	@SerializedName("img")
	public String mImg;

	@Expose
	@SerializedName("cat")
	public String mCat;

	@Expose
	@SerializedName("price_ori")
	public int mPriceOri;

	@Expose
	@SerializedName("status")
	public int mStatus;

	@Expose
	@SerializedName("mid")
	public int mMid;

	@Expose
	@SerializedName("desc")
	public String mDesc;
}
