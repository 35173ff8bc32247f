/*
 * Gson-mapped holder for a titled welfare block; its "group_time_slots" array becomes MartTimeSlot
 * entries, and each entry carries its own item list.
 */
package com.valsaro.minebex.tuan.martgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DayWelFareList extends MineBexBaseModel {

    @Expose
    @SerializedName("group_time_slots")
    public List<MartTimeSlot> mTimeSlots;

    @Expose
    @SerializedName("title")
    public String mTitle;
}
