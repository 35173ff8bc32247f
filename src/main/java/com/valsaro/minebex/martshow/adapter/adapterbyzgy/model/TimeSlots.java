/*
 * Gson model for one time slot with an id, start time and type, plus display fields.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TimeSlots extends MineBexBaseModel {

    public static final int TYPE_FINAL = 0;
    public static final int TYPE_ALREADY = 1;
    public static final int TYPE_NOW = 2;
    public static final int TYPE_FUTURE = 3;

    @Expose
    public int time_slot_id;   //	时间段ID
    @Expose
    public long start_time;  //	时间段开始时间
    @Expose
    public int type;      //	类型 0：最后一个时间段， 1：已经开卖, 2:正在开卖， 3：即将开卖

    public String mSHowDesc;

    public String mShowTime;

    public long mNowBegin;
}
