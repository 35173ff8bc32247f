/*
 * Holds a list of restart alarm models for JSON mapping under the "restart_list" key; it starts as
 * an empty list.
 */
package com.valsaro.minebex.utils.alarmmannager.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 重启闹钟模型－列表
 */
public class RestartAlarmList extends MineBexBaseModel
{
	@SerializedName("restart_list")
	public List<RestartAlarmModel> models = new ArrayList<RestartAlarmModel>();
}
