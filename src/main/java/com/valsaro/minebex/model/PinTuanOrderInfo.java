/*
 * Carries need_num as an int and gmt_end as a long, both bound through @SerializedName.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

public class PinTuanOrderInfo extends MineBexBaseModel {
    @SerializedName("need_num")
    public int mNeedNum;
    @SerializedName("gmt_end")
    public long mEndTime; // 拼团活动结束时间
}
