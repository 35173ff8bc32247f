/*
 * Holds one selected time slot in a static field that every caller in the process shares.
 */
package com.valsaro.minebex.martshow.home.adapter;

import com.valsaro.minebex.martshow.home.model.TimeSlotsModel;

public final class TimeSlotHolder {
    public static TimeSlotsModel selectedTimeSlot;

}
