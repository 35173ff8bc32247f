/*
 * Holds the time-slot list response: a success flag, the current slot id and the list of slots,
 * each a TimeSlotModel.
 */
package com.valsaro.minebex.tuan.tuanlimit.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 时间轴信息
 */
public class TimeSlotListModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("curr_time_slot_id")
    public String mCurrTimeSlotId; // 当前所处的timeId

    @SerializedName("time_slots")
    public List<TimeSlotModel> mTimeSlots;
}
