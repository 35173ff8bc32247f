/*
 * Holds one page of a tuan listing: the header ad, hot and regular items, begin and end times,
 * time-slot tabs, the sort rule, a fore-notice, and the empty-state and start tips.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import java.util.List;

public class TuanList extends PagedModel {

	/**
	 * Header ad
	 */
	@SerializedName("tuan_ad") @Expose
	public Ads mAd;

	/**
	 * Special tuan items
	 */
	@SerializedName("hot_items") @Expose
	public List<TuanHotItem> mHotItems;

	@SerializedName("tuan_items") @Expose
	public List<TuanItem> mTuanItems;

	/**
	 * begin_time and end_time map to "tuan_begin" and "tuan_end", so the field names differ from
	 * the JSON keys.
	 */
	@SerializedName("tuan_begin") @Expose
	public long begin_time;

	@SerializedName("tuan_end")@Expose
	public long end_time;

	@SerializedName("empty_desc") @Expose
	public String mEmptyDesc;

	@SerializedName("filter_sellout") @Expose
	public boolean mFilterSellout;

	@SerializedName("time_slot_id") @Expose
	public int time_slot_id;

	/**
	 * Tuan tabbar info
	 */
    @SerializedName("time_slots")@Expose
    public List<TimeSlots> time_slots;
	
	//预设排序规则
	@SerializedName("sort")@Expose
	public String mSort;
	
	@SerializedName("forenotice") @Expose
	public LimitForeNoticeModel mForeNotice;
	
	@SerializedName("start_tip")@Expose
	public String mStartTip;
}
