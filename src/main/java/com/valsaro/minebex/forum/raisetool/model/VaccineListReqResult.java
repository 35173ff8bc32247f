/*
 * Response for the vaccine schedule, holding a list of dated groups that each contain their
 * vaccines; getList returns the groups themselves, not the vaccines.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.frame.model.ListModel;

import java.util.List;

public class VaccineListReqResult extends BaseModel implements ListModel<VaccineListReqResult.Schedule> {

    @SerializedName("schedule_list")
    public List<Schedule> mScheduleLists;

    /**
     * One dated group of vaccines; a plain class, not a MineBexBaseModel, so it has no analyseId.
     */
    public static class Schedule {
        @SerializedName("schedule_date")
        public String scheduleDate;
        @SerializedName("schedule_desc")
        public String scheduleDesc;
        @SerializedName("vaccines")
        public List<Vaccine> vaccines;
    }

    @Override
    public List<VaccineListReqResult.Schedule> getList() {
        // Returned as parsed and null when schedule_list is absent; callers reach the vaccines
        // through the vaccines list of each Schedule.
        return mScheduleLists;
    }
}
