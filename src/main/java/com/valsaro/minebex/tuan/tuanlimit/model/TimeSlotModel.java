/*
 * Holds one time slot parsed by Gson, with id, title, subtitle, start time and end time. It gives
 * the slot value equality over all five fields, so slots can be compared or used as hash keys.
 * isValidty checks only the id and the title.
 */
package com.valsaro.minebex.tuan.tuanlimit.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TimeSlotModel extends MineBexBaseModel {

    public static final String TIME_DEFAULT = "0";

    @SerializedName("time_slot_id")
    public String mTimeSlotId; // time-id

    @SerializedName("title")
    public String mTitle; //title

    @SerializedName("sub_title")
    public String mSubTitle; //subTitle

    @SerializedName("start_time")
    public long mStartTime;

    @SerializedName("end_time")
    public long mEndTime;

    public boolean isValidty() {
        return !TextUtils.isEmpty(mTimeSlotId) && !TextUtils.isEmpty(mTitle);
    }

    /**
     * Requires the exact same class, so an instance of a subclass never equals a TimeSlotModel;
     * string fields match when both are null or both are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimeSlotModel that = (TimeSlotModel) o;

        if (mStartTime != that.mStartTime) return false;
        if (mEndTime != that.mEndTime) return false;
        if (mTimeSlotId != null ? !mTimeSlotId.equals(that.mTimeSlotId) : that.mTimeSlotId != null)
            return false;
        if (mTitle != null ? !mTitle.equals(that.mTitle) : that.mTitle != null) return false;
        return mSubTitle != null ? mSubTitle.equals(that.mSubTitle) : that.mSubTitle == null;
    }

    @Override
    public int hashCode() {
        int result = mTimeSlotId != null ? mTimeSlotId.hashCode() : 0;
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        result = 31 * result + (mSubTitle != null ? mSubTitle.hashCode() : 0);
        // Folds each 64-bit time into an int by XORing its high and low halves; for example, a
        // start time of (1<<32)+5 contributes 1^5 = 4.
        result = 31 * result + (int) (mStartTime ^ (mStartTime >>> 32));
        result = 31 * result + (int) (mEndTime ^ (mEndTime >>> 32));
        return result;
    }
}
