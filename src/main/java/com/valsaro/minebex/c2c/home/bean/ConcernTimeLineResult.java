/*
 * Follow timeline page that adds an update count and an is_pop flag to the TimeLineResult stream.
 */
package com.valsaro.minebex.c2c.home.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConcernTimeLineResult extends TimeLineResult{
    @Expose
    @SerializedName("update_num")
    public int mUpdateNum;

    @Expose
    @SerializedName("is_pop")
    public boolean isPop;
}
