/*
 * Wraps one page of timeline items for PageModel, handing the parsed timelines array out through
 * getList, along with the update count and pop flag from the same response.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class TimeLinesList extends PageModel<TimeLineItem> {

    @Expose
    @SerializedName("timelines")
    public List<TimeLineItem> mTimeLineList;
    @Expose
    @SerializedName("update_num")
    public int mUpdateNum;
    @Expose
    @SerializedName("is_pop")
    public boolean isPop;
    public TimeLinesList(){}
    @Override
    public List<TimeLineItem> getList() {
        return mTimeLineList;
    }
}
