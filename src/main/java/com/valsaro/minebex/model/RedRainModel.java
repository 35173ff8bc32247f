/*
 * Wraps a response with a success flag, a message and data that describe a red-rain link and its
 * time windows. canShowDialog combines these into one check: the display flag, at least one window
 * that TimeUtils reports as containing now, and a non-empty link.
 */
package com.valsaro.minebex.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public class RedRainModel extends MineBexBaseModel{

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public RedRainData data;

    public static class RedRainData extends MineBexBaseModel{
        @SerializedName("is_display")
        public boolean isDisplay;

        @SerializedName("red_rain_link")
        public String redRainLink;

        @SerializedName("time_list")
        public List<RedRainTime> timeList;

        /**
         * Returns false for a null or empty list, and true at the first window that contains now,
         * so later windows are not checked.
         */
        private boolean isInTime(){
            if(timeList != null && !timeList.isEmpty()){
                for (RedRainTime time : timeList){
                    if(TimeUtils.isNowInRange(time.startTime, time.endTime))
                        return true;
                }
            }
            return false;
        }
        public boolean canShowDialog(){
            // isDisplay is tested first, so the time windows are scanned only when display is on.
            return isDisplay && isInTime() && !TextUtils.isEmpty(redRainLink);
        }
    }

    public static class RedRainTime extends MineBexBaseModel {
        @SerializedName("start_time")
        public long startTime;

        @SerializedName("end_time")
        public long endTime;
    }


}
