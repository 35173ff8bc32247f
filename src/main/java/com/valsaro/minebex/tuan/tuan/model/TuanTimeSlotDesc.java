/*
 * Gson-mapped set of five optional label texts, one per slot state; TuanTimeSlot reads each when
 * labelling a slot and falls back to its own fixed text when the matching value is null or empty.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TuanTimeSlotDesc extends MineBexBaseModel {
    @Expose
    @SerializedName("yesterday_already")
    public String mYesterdayAlready;

    @Expose
    @SerializedName("already")
    public String mAlready;

    @Expose
    @SerializedName("now")
    public String mNow;

    @Expose
    @SerializedName("today_future")
    public String mTodayFuture;

    @Expose
    @SerializedName("tomorrow_future")
    public String mTomorrowFuture;
}
