/*
 * Gson maps the desc, tip, offset and start_time keys onto these fields; mOffset and mStartTime
 * are plain ints and stay 0 when their keys are absent.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LimitForeNoticeModel extends MineBexBaseModel{
    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("tip")
    public String mTip;

    @Expose
    @SerializedName("offset")
    public int mOffset;

    @Expose
    @SerializedName("start_time")
    public int mStartTime;
}
