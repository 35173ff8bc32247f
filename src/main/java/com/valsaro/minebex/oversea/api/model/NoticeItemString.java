/*
 * Gson-mapped model pairing an integer read from "Alarm_code" with a string read from "events".
 */
package com.valsaro.minebex.oversea.api.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class NoticeItemString extends MineBexBaseModel {
    @SerializedName("Alarm_code")
    public int mAC;
    @SerializedName("events")
    public String mEvent;
}
