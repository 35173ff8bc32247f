/*
 * Gson-mapped day of reading: a date in seconds, the baby-day text, that day's list of articles,
 * and an audio item.
 */
package com.valsaro.minebex.forum.yuer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.home.model.FeedAudio;

import java.util.ArrayList;

public final class DailyReadDay {
    @SerializedName("date") public long date;
    @SerializedName("baby_day") public String babyDay;
    @Expose
    @SerializedName("read_wikis") public ArrayList<Read> reads;
    @SerializedName("read_audio") public FeedAudio audio;
}
