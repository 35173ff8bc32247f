/*
 * Groups vaccines by schedule date. Each Schedule holds a date string, a description and the
 * vaccines listed under it, and getList returns the schedule list Gson read from schedule_list.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.common.base.ForumBaseModel;
import com.valsaro.minebex.frame.model.ListModel;

import java.util.List;

public class VaccineListReqResult extends ForumBaseModel
        implements ListModel<VaccineListReqResult.Schedule> {
    @SerializedName("schedule_list")
    public List<Schedule> mScheduleLists;

    @Override
    public List<Schedule> getList() {
        return mScheduleLists;
    }

    /**
     * Unlike the other models here, it extends no base class, and its fields drop the m prefix.
     */
    public static class Schedule{
        @SerializedName("schedule_date")
        public String scheduleDate;
        @SerializedName("schedule_desc")
        public String scheduleDesc;
        @SerializedName("vaccines")
        public List<Vaccine> vaccines;
    }
}
