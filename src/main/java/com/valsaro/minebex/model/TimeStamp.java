/*
 * Carries one long that Gson reads from the ts key, with no further logic.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 服务器当前时间
 *
 */
public class TimeStamp extends MineBexBaseModel {

    @Expose
    @SerializedName(value = "ts")
    public long mTimeStamp;
}
