/*
 * One collocation's detail: image, title, description, a time window from gmt_begin to gmt_end
 * held as longs, links to the previous and next collocation, and its CollocationDetailProp items.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollocationDetailItem extends MineBexBaseModel {
	@Expose
	@SerializedName("img")
	public String mImg;
	@Expose
	@SerializedName("gmt_begin")
	public long mBegin;
	@Expose
	@SerializedName("desc")
	public String mDes;
	@Expose
	@SerializedName("title")
	public String mTitle;
	@Expose
	@SerializedName("pre_title")
	public String mPreTitle;
	/**
	 * The previous and next entries each come as a title, cid and image triple.
	 */
	@Expose
	@SerializedName("pre_cid")
	public int mPreCId;
	@Expose
	@SerializedName("next_title")
	public String mNexTitle;
	@Expose
	@SerializedName("next_cid")
	public int mNextCId;
	@Expose
	@SerializedName("cid")
	public int mCid;
	@Expose
	@SerializedName("pre_img")
	public String mPreImg;
	@Expose
	@SerializedName("next_img")
	public String mNextImg;
	@Expose
	@SerializedName("gmt_end")
	public long mEnd;
	@Expose
	@SerializedName("collocation_detail_items")
	public List<CollocationDetailProp> mDetailProp;
}
