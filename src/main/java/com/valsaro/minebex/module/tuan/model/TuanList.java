/*
 * The response of GetTuanListRequest and LimitSearchByTagRaquest: one page of TuanItem entries
 * plus hot items, an ad slot, the available TimeSlots and a LimitForeNoticeModel countdown notice.
 * SerializedName maps each JSON key to its field, and for most fields the Java name differs from
 * the key.
 */
package com.valsaro.minebex.module.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class TuanList extends PagedModel {

	@Expose
	@SerializedName("tuan_begin")
	public long begin_time;

	@Expose
	@SerializedName("tuan_end")
	public long end_time;

	@Expose
	@SerializedName("tuan_items")
	public List<TuanItem> mTuanItems;

	@Expose
	@SerializedName("hot_items")
	public List<TuanHotItem> mHotItems; // 热卖商品

	@Expose
	@SerializedName("tuan_ad")
	public Ads mAd; // 广告位

	/**
	 * Same key as the time_slot_id that GetTuanListRequest puts in its URL and that each TimeSlots
	 * entry carries.
	 */
	@Expose
	@SerializedName("time_slot_id")
	public int time_slot_id; // 场次 id

	@Expose
	@SerializedName("sort")
	public String mSort;

	@Expose
	@SerializedName("filter_sellout")
	public boolean mFilterSellout;

	@Expose
	@SerializedName("time_slots")
	public List<TimeSlots> time_slots; // 场次信息

	@Expose
	@SerializedName("start_tip")
	public String mStartTip;// 快去参加你关注的秒杀吧

	@Expose
	@SerializedName("empty_desc")
	public String mEmptyDesc; // 列表为空提醒

	@Expose
	@SerializedName("forenotice")
	public LimitForeNoticeModel mForeNotice; // 开团倒计时提醒
}
