package com.valsaro.minebex.module.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 开团倒计时提醒
 */

public class LimitForeNoticeModel extends MineBexBaseModel{

    /**
     * 开团开始时间
     * */
    @Expose
    @SerializedName("start_time")
    public int mStartTime;

    /**
     * 开团前多长时间开始提醒
     */
    @Expose
    @SerializedName("offset")
    public int mOffset;

    /**
     * 提醒显示标题
     */
    @Expose
    @SerializedName("desc")
    public String mDesc;

    /**
     * 提醒显示文字，如 "马上开团！"，"距离开团：01小时31分01秒"，"正在开团中"
     */
    @Expose
    @SerializedName("tip")
    public String mTip;
}
