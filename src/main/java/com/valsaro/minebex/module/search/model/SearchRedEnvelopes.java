/*
 * One red-envelope keyword entry with a target and start and end times held as longs. It extends
 * SearchHotLableList, so Gson may also fill the inherited fields.
 */
package com.valsaro.minebex.module.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchRedEnvelopes extends SearchHotLableList {

    @Expose
    @SerializedName("keyword")
    public String mSearchRedKeyWord;

    @Expose
    @SerializedName("start_time")
    public long mStartTime;

    @Expose
    @SerializedName("end_time")
    public long mEndTime;

    @Expose
    @SerializedName("target")
    public String mSearchRedTarget;


}
