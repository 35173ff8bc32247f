/*
 * Records a popup display, serialized by Gson as week of year, last show time and show count.
 */
package com.valsaro.minebex.forum.task.mode;

import com.google.gson.annotations.SerializedName;

public final class ShowRecord {

    /**
     * Argument order differs from field order: the third argument, time, becomes count.
     */
    public ShowRecord(int week, long lastShowTime, int time) {
        this.weekOfYear = week;
        this.count = time;
        this.timestamp = lastShowTime;
    }

    @SerializedName("week")
    public int weekOfYear;

    @SerializedName("last_show_time")
    public long timestamp;

    @SerializedName("time")
    public int count;
}
