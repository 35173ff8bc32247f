/*
 * Time slot model: the id, start and end time come from the response, while mType, mShowDesc and
 * mShowTime are set in code.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TimeSlot extends MineBexBaseModel {

    /**
     * Type codes kept in mType; each setter below pairs one code with its matching description.
     */
    public static final int TYPE_NOW = 2;
    public static final int TYPE_FUTURE = 3;
    public static final int TYPE_ALREADY = 1;
    public static final int TYPE_ALREADY_YESTERDAY = 4;
    public static final int TYPE_FUTURE_TOMORROW = 5;

    /**
     * Holds the same text as DESC_ALREADY, so both types show the same words.
     */
    public static final String DESC_ALREADY_YESTERDAY = "已开抢";

    public static final String DESC_NOW = "正在开抢";
    public static final String DESC_FUTURE = "即将开抢";
    public static final String DESC_ALREADY = "已开抢";
    public static final String DESC_FUTURE_TOMORROW = "明日开抢";

    @Expose
    public int time_slot_id;

    @Expose
    public long start_time;

    @Expose
    public long end_time;

    public int mType;
    public String mShowTime;

    public String mShowDesc;

    public void setTypeAlready() {
        mType = TYPE_ALREADY;
        mShowDesc = DESC_ALREADY;
    }

    public void setTypeNow() {
        mType = TYPE_NOW;
        mShowDesc = DESC_NOW;
    }

    public void setTypeFuture() {
        mType = TYPE_FUTURE;
        mShowDesc = DESC_FUTURE;
    }
}
