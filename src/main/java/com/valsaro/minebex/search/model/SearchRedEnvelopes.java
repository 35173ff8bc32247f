/*
 * Extends the hot label list model with a target, a keyword and start and end times, all read by
 * Gson under their serialized names.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchRedEnvelopes extends SearchHotLableList {

    @Expose
    @SerializedName("target")
    public String mSearchRedTarget;

    @Expose
    @SerializedName("keyword")
    public String mSearchRedKeyWord;

    @Expose
    @SerializedName("start_time")
    public long mStartTime;

    @Expose
    @SerializedName("end_time")
    public long mEndTime;
}
