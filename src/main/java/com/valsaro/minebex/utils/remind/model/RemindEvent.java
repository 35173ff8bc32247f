package com.valsaro.minebex.utils.remind.model;

import com.google.gson.annotations.SerializedName;

/**
 * A reminder: the oversea reminder fields (item, class, begin time, type, equality and level)
 * plus the texts of the notification it raises.
 */
public class RemindEvent extends com.valsaro.minebex.oversea.model.RemindEvent {

    @SerializedName("notify_title")
    public String mNotifyTitle;

    @SerializedName("notify_content")
    public String mNotifyContent;

    @SerializedName("float_text")
    public String mFloatText;
}
