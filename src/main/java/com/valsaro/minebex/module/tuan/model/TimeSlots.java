package com.valsaro.minebex.module.tuan.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 秒杀场次数据
 */

public class TimeSlots extends MineBexBaseModel{

    //已结束
    public static final int TYPE_FINAL = 0;
    //已开始
    public static final int TYPE_ALREADY = 1;
    //正在开始
    public static final int TYPE_NOW = 2;
    //即将开始
    public static final int TYPE_FUTURE = 3;

    /*本地标识 数据页码对应的具体场次时间*/
    public String mShowTime;
    /*本地标识，数据页码对应的具体秒杀开始时间的摘要*/
    public String mSHowDesc;
    /*本地标识,当前时间对应的本地时间戳*/
    public long mNowBegin;

    @Expose
    public long start_time;

    /**用来进行分类请求秒杀的专场 id*/
    @Expose
    public int time_slot_id;

    /**场次标识 0（已结束） ,1 （已开始）, 2（正在开始）, 3（即将开始）*/
    @Expose
    public int type;
}
