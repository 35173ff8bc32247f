package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 倒计时活动
 */
public class VipActivityCountDownModel  extends MineBexBaseModel {

    /**
     * 倒计时
     */
    @SerializedName("info")
    public String mInfo;

    /**
     * 结束时间
     */

    @SerializedName("gmt_end")
    public long mGmtEnd;
}
