/*
 * Serializable time-slot record with a state type, a start time and an id; the TYPE_ constants
 * name four state values. Without SerializedName, Gson matches these fields by their own
 * underscored names, such as start_time.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;

public class TimeSlots extends MineBexBaseModel implements Serializable {

    /**
     * 已开抢
     **/
    public static final int TYPE_ALREADY = 1;

    /**
     * 正在疯抢
     **/
    public static final int TYPE_NOW = 2;

    /**
     * 即将开始
     **/
    public static final int TYPE_FUTURE = 3;

    /**
     * 明日预告
     **/
    public static final int TYPE_FUTURE_TOMORROW = 4;

    /**
     * 是否正在开抢
     **/
    @Expose
    public int type;

    /**
     * 开抢时间
     **/
    @Expose
    public long start_time;

    /**
     * 开抢id
     **/
    @Expose
    public int time_slot_id;
}
