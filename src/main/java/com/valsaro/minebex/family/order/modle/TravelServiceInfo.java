/*
 * Holds one travel service for Gson to read and write. Each annotated field is bound to the
 * snake_case JSON key named in its annotation, while status and selectedPosition are mapped by
 * their Java names.
 */
package com.valsaro.minebex.family.order.modle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TravelServiceInfo {
	@SerializedName("title")
	public String title;
	@SerializedName("tps_id")
	public String tpsId;
	@SerializedName("available_time")
	public List<Long> availableTime;
	@SerializedName("icon")
	public String icon;
	@SerializedName("use_time_text")
	public String useTimeText;
	@SerializedName("service_type")
	public String serviceType;
	@SerializedName("service_tip")
	public String serviceTip;
	@SerializedName("gmt_used")
	public long gmtUsed;
	@SerializedName("service_type_text")
	public String serviceTypeText;
	/**
	 * Stays -1 when the JSON has no status key, because Gson builds the object through the
	 * implicit no-arg constructor, which runs this initializer.
	 */
	public int status = -1;
	/**
	 * UI state only: index of the picked time in availableTime, -1 while none is picked.
	 */
	public int selectedPosition = -1;
}
