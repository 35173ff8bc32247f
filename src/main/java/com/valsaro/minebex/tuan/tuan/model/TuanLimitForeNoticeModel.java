/*
 * Gson model with four public fields read from the JSON keys start_time, offset, tip and desc.
 * Each field carries Expose, so Gson includes it when exposure filtering is on.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TuanLimitForeNoticeModel extends MineBexBaseModel
{
    @SerializedName("start_time")
    @Expose
    public int mStartTime;

    @SerializedName("offset")
    @Expose
    public int mOffset;

    @SerializedName("tip")
    @Expose
    public String mTip;

    @SerializedName("desc")
    @Expose
    public String mDesc;

    public TuanLimitForeNoticeModel()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }
}
