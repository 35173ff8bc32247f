/*
 * Holds, through Gson, a start time and an offset as ints, plus description and tip strings for an
 * upcoming limited-time sale.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 预告限时特卖结构
 */
public class LimitForeNoticeModel extends MineBexBaseModel {

	@Expose
	@SerializedName("start_time")
	public int mStartTime;

	@Expose
	@SerializedName("offset")
	public int mOffset;

	@Expose
	@SerializedName("desc")
	public String mDesc;

	@Expose
	@SerializedName("tip")
	public String mTip;
}
