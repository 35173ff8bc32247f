/*
 * Holds a parsed shake check-in response: a list of Award entries, each with a date, weekday,
 * image, message and check-in flag, plus the shake count, all kept as strings under the JSON keys
 * named in the annotations.
 */
package com.valsaro.minebex.member.shake.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

public class ShakeData extends CommonData {
    @SerializedName("awards")
    @Expose
    public List<Award> mAwards;
    @SerializedName("shake_times")
    @Expose
    public String mShakeTimes;

    public static class Award extends MineBexBaseModel {
        @SerializedName("is_checkin")
        @Expose
        public String isCheckIn;
        @SerializedName("date")
        @Expose
        public String mDate;
        @SerializedName("img")
        @Expose
        public String mImg;
        @SerializedName("message")
        @Expose
        public String mMessage;
        @SerializedName("week")
        @Expose
        public String mWeek;
    }
}
