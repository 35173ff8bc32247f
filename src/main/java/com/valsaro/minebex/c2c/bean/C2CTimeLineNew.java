/*
 * Wraps one timestamp decoded from the time key into a long, which stays 0 when the key is absent.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class C2CTimeLineNew extends MineBexBaseModel {
    @Expose
    @SerializedName("time")
    public long mTime;
}
