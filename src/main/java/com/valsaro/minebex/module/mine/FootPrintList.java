/*
 * Gson model of one browsing-history entry, as held in FootPrintData's list. Each field maps from
 * the JSON key named in its @SerializedName. gmt_begin and gmt_end are read as ints, while
 * gmt_browse arrives as a string.
 */
package com.valsaro.minebex.module.mine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FootPrintList extends MineBexBaseModel {
	@Expose
	@SerializedName("iid")
	public int mIid;
	
	@Expose
	@SerializedName("type")
	public String mType;
	
	@Expose
	@SerializedName("img")
	public String mImg;

	@Expose
	@SerializedName("title")
	public String mTitle;
	
	@Expose
	@SerializedName("detail")
	public String mDetail;
	
	@Expose
	@SerializedName("price")
	public int mPrice;
	
	@Expose
	@SerializedName("gmt_browse")
	public String mGmtBrowse;
	
	@Expose
	public int mDay;

	@Expose
	@SerializedName("event_id")
	public int mEventId;

	@Expose
	@SerializedName("product_id")
	public int mProductId;
	
	@Expose
	@SerializedName("sales")
	public int mSales;
	
	@Expose
	@SerializedName("stock")
	public int mStock;
	
	@Expose
	@SerializedName("like_num")
	public int mLikeNum;
	
	@Expose
	@SerializedName("moment_id")
	public int mMomentId;
	
	@Expose
	@SerializedName("gmt_begin")
	public int mGmtBegin;
	
	@Expose
	@SerializedName("price_ori")
	public int mPriceOri;
	
	@Expose
	@SerializedName("gmt_end")
	public int mGmtEnd;
}
