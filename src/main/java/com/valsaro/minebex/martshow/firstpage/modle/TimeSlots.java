/*
 * Model for a time slot whose type holds one of the TYPE_ constants. Without @SerializedName, Gson
 * reads type, time_slot_id and start_time from keys of the same names.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TimeSlots extends MineBexBaseModel {

    public static final int TYPE_FINAL = 0;
    public static final int TYPE_ALREADY = 1;
    public static final int TYPE_NOW = 2;
    public static final int TYPE_FUTURE = 3;
    //0:入口主要显示，1:已结束，2:正在疯抢，3:即将开始
    @Expose
    public int type;

    @Expose
    public int time_slot_id;

    @Expose
    public long start_time;

    public long mNowBegin;
    public String mSHowDesc;
    public String mShowTime;
}
