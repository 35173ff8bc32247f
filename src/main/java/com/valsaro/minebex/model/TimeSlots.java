/*
 * Describes one time-slot tab from JSON with its type, start time and id, plus display fields that
 * the client fills in.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

/**
 * Tuanlist tab info
 */
public class TimeSlots extends MineBexBaseModel{

    /**
     * Named codes for the type field.
     */
    public final static int TYPE_FINAL = 0;
    public final static int TYPE_ALREADY = 1;
    public final static int TYPE_NOW = 2;
    public final static int TYPE_FUTURE = 3;

    @Expose
    public int type;

    @Expose
    public long start_time;

    @Expose
    public int time_slot_id;

    public long mNowBegin;

    public String mShowTime;

    public String mSHowDesc;

}
