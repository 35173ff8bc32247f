/*
 * Holds a group-buy time slot: start time, type and id from JSON, plus display fields.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TuanTimeSlots extends MineBexBaseModel{
    @Expose
    public long start_time;

    @Expose
    public int type;

    @Expose
    public int time_slot_id;

    public static final int TYPE_FINAL = 0;
    public static final int TYPE_ALREADY = 1;
    public static final int TYPE_NOW = 2;
    public static final int TYPE_FUTURE = 3;

    public long mNowBegin;

    public String mShowTime;

    public String mSHowDesc;
}
