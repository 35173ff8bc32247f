/*
 * Gson model of a promotion page: items, time slots, the slot id to open, a start tip and
 * has_more. It is Serializable so OverseaSnapUpFragment can put it into a page's Bundle as
 * "data_cache".
 */
package com.valsaro.minebex.oversea.module.groupbuy.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.minebex.oversea.model.TimeSlots;

import java.io.Serializable;
import java.util.List;

public class OverseaPromotion extends PagedModel implements Serializable {

	@SerializedName("oversea_items")
	public List<OverseaGroupModel> mHotItems;

	@SerializedName("time_slots")
	public List<TimeSlots> time_slots;

	@SerializedName("time_slot_id")
	public int time_slot_id;

	@SerializedName("start_tip")
	public String mStartTip;

	@SerializedName("has_more")
	public boolean hasMore;

}
