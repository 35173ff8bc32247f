/*
 * Result of a recommended-items page: a success flag with error code and message, paging numbers,
 * a has-more flag, and the recommended items with their recom id and title.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Not a MineBexBaseModel, so it carries no down_level or nezha and no analyse ids.
 */
public class CollectFavorItemList {
	@Expose
	@SerializedName("is_success")
	public boolean mSuccess;
	@Expose
	@SerializedName("error_code")
	public int mErrorCode;
	@Expose
	@SerializedName("error_msg")
	public String mErrorMsg;
	@Expose
	@SerializedName("page_num")
	public int mPageNum;
	@Expose
	@SerializedName("page_size")
	public int mPageSize;
	@Expose
	@SerializedName("count")
	public int mCount;
	@Expose
	@SerializedName("recom_items")
	public List<ProductCollectFavorItem> mRecomItems;
	@Expose
	@SerializedName("recom_id")
	public String mRecoId;
	@Expose
	@SerializedName("has_more")
	public boolean mHasMore;
	@Expose
	@SerializedName("recom_title")
	public String mRecomTitle;
	/**
	 * The only field without Expose, so a Gson that skips unexposed fields leaves page_track_data
	 * null.
	 */
	@SerializedName("page_track_data")
	public String page_track_data;
}
