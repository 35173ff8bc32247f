/*
 * Extends TimeSlot with a "welfare_items" list of MartGroupItemModel, the per-slot items that
 * DayWelFareList holds.
 */
package com.valsaro.minebex.tuan.martgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.tuan.tuan.model.TimeSlot;

import java.util.List;

public class MartTimeSlot extends TimeSlot {

    @Expose
    @SerializedName("welfare_items")
    public List<MartGroupItemModel> mList;
}
