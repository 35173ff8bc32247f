/*
 * Model of a time slot: id, start_time and type come from JSON, and type compares against the four
 * TYPE_ constants. The last three fields lack @Expose, so Gson skips them under exposure
 * filtering.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 时间段
 */
public class TimeSlots extends MineBexBaseModel{

    public static final int TYPE_FINAL = 0;//已结束
    public static final int TYPE_ALREADY = 1;
    public static final int TYPE_NOW = 2;//正在秒
    public static final int TYPE_FUTURE = 3;//即将开始


    @Expose
    public int time_slot_id;

    @Expose
    public long start_time;

    @Expose
    public int type;

    public long mNowBegin;//当前秒拍开始时间
    public String mSHowDesc;//ShowDesc
    public String mShowTime;
}
